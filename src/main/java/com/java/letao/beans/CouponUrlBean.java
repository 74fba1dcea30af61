/*
 * Holds a coupon link, its short form and a tbCode. getTbCode turns a missing tbCode into an empty
 * string, so callers can use it without a null check.
 */
package com.java.letao.beans;

public class CouponUrlBean {
    private String couponUrl;
    private String tbCode;
    private String url_short;


    public String getUrl_short() {
        return url_short;
    }

    public void setUrl_short(String url_short) {
        this.url_short = url_short;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getTbCode() {
        if (tbCode == null) {
            return "";
        }
        return tbCode;
    }

    public void setTbCode(String tbCode) {
        this.tbCode = tbCode;
    }
}
