/*
 * Data for one chosen goods post: id, title, coupon URL, share money, advised time, share count,
 * kouling text, images and comment lines.
 */
package com.java.letao.beans;

import java.util.List;

public class ChoiceBean {
    private String gid;
    private String title;
    /**
     * This is the only field with a setter, so it can be replaced after parsing while the others
     * stay read-only.
     */
    private String couponUrl;
    private String shareMoney;
    private String adviseTime;
    private String shareCount;
    private String kouling;
    private List<String> images;
    private List<String> comment;

    public String getGid() {
        return gid;
    }

    public String getTitle() {
        return title;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getShareMoney() {
        return shareMoney;
    }

    public String getAdviseTime() {
        return adviseTime;
    }

    public String getShareCount() {
        return shareCount;
    }

    public String getKouling() {
        return kouling;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getComment() {
        return comment;
    }
}
