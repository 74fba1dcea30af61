/*
 * Data holders for a timed flash-sale listing, all Serializable. FastByHourBean describes one time
 * slot, and FastBuyGoodsBean carries shared copywriting, a domain and a list of Data items, each
 * of which may hold CommentList entries. The nested classes are inner (non-static) classes, so
 * each instance keeps a reference to its enclosing instance, and that reference is serialized
 * along with it. Several getters return display text instead of the stored value: day and
 * grab_type codes map to labels, and sales counts pass through StringUtils.getWan.
 */
package com.java.letao.beans;

import com.java.letao.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class FastBean implements Serializable {

    /**
     * One time slot. hour and hour_type are returned as stored; only day is translated.
     */
    public class FastByHourBean implements Serializable{
        private String hour;
        private String day ;
        private String hour_type;

        public String getHour_type() {
            return hour_type;
        }

        public void setHour_type(String hour_type) {
            this.hour_type = hour_type;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }


        /**
         * Maps the day code to a label: "0" to the yesterday label, "1" to today, "2" to the
         * tomorrow label. Any other value, such as "5", is returned unchanged. day must be set
         * before this is called, because a null day makes equals throw.
         */
        public String getDay() {
            if (day.equals("0")) {
               return "昨日开抢";
            } else if (day.equals("1")) {
                return "今天";
            } else if (day.equals("2")) {
              return "明日开抢";
            } else {
                return day;
            }
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    /**
     * One page of flash-sale goods: shared copywriting and domain plus the item list. getData
     * returns the stored list itself, or null if none was set.
     */
    public class FastBuyGoodsBean implements Serializable {

        private String copywriting;
        private List<Data> data;
        private String domain;

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public String getCopywriting() {
            return copywriting;
        }

        public void setCopywriting(String copywriting) {
            this.copywriting = copywriting;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        /**
         * One comment attached to an item: an image plus separate text, copy_text and show_text
         * strings, each stored and returned as is.
         */
        public class CommentList implements Serializable {
            private String img;
            private String text;
            private String copy_text;
            private String show_text;

            public void setImg(String img){
                this.img = img;
            }
            public String getImg(){
                return this.img;
            }
            public void setText(String text){
                this.text = text;
            }
            public String getText(){
                return this.text;
            }
            public void setCopy_text(String copy_text){
                this.copy_text = copy_text;
            }
            public String getCopy_text(){
                return this.copy_text;
            }
            public void setShow_text(String show_text){
                this.show_text = show_text;
            }
            public String getShow_text(){
                return this.show_text;
            }
        }

        /**
         * One flash-sale item. Most fields are strings returned unchanged. The exceptions are
         * salesNum, formatted on read; grab_type, translated on read; and the numeric toDaySale
         * and sharemoney.
         */
        public class Data implements Serializable {

            /**
             * The accessors are getTBCode and setTBCode, following this field's capitalization
             * rather than the tbCode used in the other beans.
             */
            private String TBCode;
            private String copywriting;
            private String shareImage;
            private String gid;
            private String title;
            private String itemshorttitle;
            private String desc;
            private String price;
            private String salesNum;
            private String itemSale2;
            /**
             * Stored as an int, unlike the other sale counts, so an absent value reads as 0 rather
             * than null.
             */
            private int toDaySale;
            private String picUrl;
            private String couponUrl;

            /**
             * Returned exactly as stored, unlike GoodsBean, which rounds its coupon and
             * after-coupon amounts in the getters.
             */
            private String couponMoney;

            private String afterCouponMoney;

            private String shortdesc;
            private String grab_type;

            private String shoptype;

            private String detail_video_url;

            private String main_video_url;

            private String detial_video_cover;

            private String main_video_cover;

            /**
             * A double here, unlike the String in GoodsBean, so an absent value reads as 0.0.
             */
            private double sharemoney;
            //评论数据
            private List<CommentList> commentList;


            public String getCouponUrl() {
                return couponUrl;
            }

            public void setCouponUrl(String couponUrl) {
                this.couponUrl = couponUrl;
            }

            public String getTBCode() {
                return TBCode;
            }

            public void setTBCode(String TBCode) {
                this.TBCode = TBCode;
            }

            public String getCopywriting() {
                return copywriting;
            }

            public void setCopywriting(String copywriting) {
                this.copywriting = copywriting;
            }

            public void setShareImage(String shareImage) {
                this.shareImage = shareImage;
            }

            public String getShareImage() {
                return shareImage;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getGid() {
                return gid;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public void setItemshorttitle(String itemshorttitle) {
                this.itemshorttitle = itemshorttitle;
            }

            public String getItemshorttitle() {
                return itemshorttitle;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDesc() {
                return desc;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPrice() {
                return price;
            }

            public void setSalesNum(String salesNum) {
                this.salesNum = salesNum;
            }

            /**
             * Returns the stored count passed through StringUtils.getWan, so the getter's value
             * differs from the string given to the setter, and the raw string cannot be read back.
             */
            public String getSalesNum() {
                return StringUtils.getWan(salesNum);
            }

            public void setItemSale2(String itemSale2) {
                this.itemSale2 = itemSale2;
            }

            public String getItemSale2() {
                return itemSale2;
            }

            public void setToDaySale(int toDaySale) {
                this.toDaySale = toDaySale;
            }

            public int getToDaySale() {
                return toDaySale;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setShoptype(String shoptype) {
                this.shoptype = shoptype;
            }

            public String getShoptype() {
                return shoptype;

            }

            public void setCouponMoney(String couponMoney) {
                this.couponMoney = couponMoney;
            }

            public String getCouponMoney() {
                return couponMoney;
            }

            public void setAfterCouponMoney(String afterCouponMoney) {
                this.afterCouponMoney = afterCouponMoney;
            }

            public String getAfterCouponMoney() {
                return afterCouponMoney;
            }

            public void setShortdesc(String shortdesc) {
                this.shortdesc = shortdesc;
            }

            public String getShortdesc() {
                return shortdesc;
            }

            public void setGrab_type(String grab_type) {
                this.grab_type = grab_type;
            }

            /**
             * Maps grab_type codes: "1" to the coming-soon label, "2" to sold out, "3" to in
             * progress. Any other value is returned as is. A null grab_type makes equals throw, so
             * the field must be set before this is read.
             */
            public String getGrab_type() {
                if (grab_type.equals("1")) {
                    return "即将开抢";
                } else if (grab_type.equals("2")) {
                    return "已抢光";
                } else if (grab_type.equals("3")) {
                   return "正在快抢中";
                }else {
                    return grab_type;
                }
            }

            public void setMain_video_cover(String main_video_cover) {
                this.main_video_cover = main_video_cover;
            }

            public String getMain_video_cover() {
                return main_video_cover;
            }

            public void setMain_video_url(String main_video_url) {
                this.main_video_url = main_video_url;
            }

            public String getMain_video_url() {
                return main_video_url;
            }

            public void setDetial_video_cover(String detial_video_cover) {
                this.detial_video_cover = detial_video_cover;
            }

            public String getDetial_video_cover() {
                return detial_video_cover;
            }

            public void setDetail_video_url(String detail_video_url) {
                this.detail_video_url = detail_video_url;
            }

            public String getDetail_video_url() {
                return detail_video_url;
            }

            public void setSharemoney(double sharemoney) {
                this.sharemoney = sharemoney;
            }

            public double getSharemoney() {
                return sharemoney;
            }

            public void setCommentList(List<CommentList> commentList){
                    this.commentList = commentList;
            }
            public List<CommentList> getCommentList(){
                    return this.commentList;
            }
        }
    }
}
