/*
 * Goods detail reply. The outer object only wraps data. Data holds the goods' identity, prices as
 * strings, description, images, video id, copy text, a seller with its ratings, and a list of
 * GuessGuess items. Most Data fields have setters, so code can build or edit a detail before
 * passing it on. salesNum, sharemoney, imagedetail, videoid, guessGuess and seller are read-only.
 */
package com.java.letao.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Whole getGoodsDetail reply. Data travels as a Serializable Intent extra, so every nested type
 * is Serializable too.
 */
public class GoodDetailBean {
    /**
     * The outer class is not Serializable, so only Data, not the whole reply, can go into a
     * Serializable extra.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Every field is a String or a list, so amounts such as price and couponMoney must be parsed
     * before any arithmetic.
     */
    public static class Data implements Serializable {
        private String gid;
        private String title;
        private String shoptype;
        private String couponUrl;
        /**
         * Price after the coupon, kept as a string like the other amounts; nothing here computes
         * it from price and couponMoney or checks it against them.
         */
        private String afterCouponMoney;
        private String couponMoney;
        private String price;
        private String salesNum;
        private String desc;
        private String sharemoney;
        private String imagedetail;
        private String videoid;
        private String copywriting;
        private String itemshorttitle;
        /**
         * A list of picture URLs, whereas GuessGuess.picUrl is a single string.
         */
        private List<String> picUrl;
        private List<GuessGuess> guessGuess;
        /**
         * Has no setter, so it is filled only by parsing and is null if the reply lacks it.
         */
        private Seller seller;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShoptype() {
            return shoptype;
        }

        public void setShoptype(String shoptype) {
            this.shoptype = shoptype;
        }

        public String getCouponUrl() {
            return couponUrl;
        }

        public void setCouponUrl(String couponUrl) {
            this.couponUrl = couponUrl;
        }

        public List<String> getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(List<String> picUrl) {
            this.picUrl = picUrl;
        }

        public String getAfterCouponMoney() {
            return afterCouponMoney;
        }

        public void setAfterCouponMoney(String afterCouponMoney) {
            this.afterCouponMoney = afterCouponMoney;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(String couponMoney) {
            this.couponMoney = couponMoney;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSharemoney() {
            return sharemoney;
        }

        public List<GuessGuess> getGuessGuess() {
            return guessGuess;
        }

        public String getImagedetail() {
            return imagedetail;
        }

        public String getVideoid() {
            return videoid;
        }

        public Seller getSeller() {
            return seller;
        }

        public String getCopywriting() {
            return copywriting;
        }

        public void setCopywriting(String copywriting) {
            this.copywriting = copywriting;
        }

        public String getItemshorttitle() {
            return itemshorttitle;
        }

        public void setItemshorttitle(String itemshorttitle) {
            this.itemshorttitle = itemshorttitle;
        }

        /**
         * Must stay Serializable because it sits in Data's object graph. Any non-Serializable,
         * non-transient field here would make serializing Data throw NotSerializableException.
         */
        public static class Seller implements Serializable {
            private String shopIcon;
            private String sellernick;
            private String creditLevelIcon;
            private List<Evaluates> evaluates;

            public String getShopIcon() {
                return shopIcon;
            }

            public String getSellernick() {
                return sellernick;
            }

            public String getCreditLevelIcon() {
                return creditLevelIcon;
            }

            public List<Evaluates> getEvaluates() {
                return evaluates;
            }

            /**
             * One rating line of the seller: title, score and level text, all kept as strings. It
             * is Serializable for the same reason as Seller.
             */
            public static class Evaluates implements Serializable {
                private String title;
                private String score;
                private String levelText;

                public String getTitle() {
                    return title;
                }

                public String getScore() {
                    return score;
                }

                public String getLevelText() {
                    return levelText;
                }
            }
        }
    }

    /**
     * One "猜你喜欢" goods item.
     */
    public static class GuessGuess implements Serializable {
        /**
         * GuessGuess is nested in the outer class, not in Data, yet Data holds a list of it, so it
         * must be Serializable too.
         */
        private String gid;
        private String title;
        private String picUrl;

        public String getGid() {
            return gid;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
