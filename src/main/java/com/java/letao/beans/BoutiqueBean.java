/*
 * Data for one boutique entry: id, title, push time, a cover image, a list of images and the goods
 * it contains.
 */
package com.java.letao.beans;

import java.util.List;

public class BoutiqueBean {
    private String gid;
    private String title;
    private String pushtime;
    private String image;
    private List<String> images;
    /**
     * Never assigned in this class, so it holds whatever the parser set, or null.
     */
    private List<Goods> goods;

    public String getGid() {
        return gid;
    }

    public String getTitle() {
        return title;
    }

    public String getPushtime() {
        return pushtime;
    }

    public String getImage() {
        return image;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    /**
     * One goods item in the entry. Only picUrl, couponUrl and tbCode have setters, so only these
     * can be changed after the item is built.
     */
    public static class Goods {
        private String gid;
        private String picUrl;
        private String shoptype;
        private String couponUrl;
        private String title;
        private String tbCode;

        public String getGid() {
            return gid;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getShoptype() {
            return shoptype;
        }

        public String getCouponUrl() {
            return couponUrl;
        }

        public void setCouponUrl(String couponUrl) {
            this.couponUrl = couponUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getTbCode() {
            return tbCode;
        }

        public void setTbCode(String tbCode) {
            this.tbCode = tbCode;
        }
    }
}
