/*
 * Read-only data for one order: title, type, picture, price, commission, order number and time,
 * description and status. All are strings, so numbers and times must be parsed, and statuses
 * compared as text.
 */
package com.java.letao.beans;

public class OrderDetailBean {
    private String title;
    private String type;
    private String picUrl;
    private String price;
    private String commission;
    private String orderNo;
    private String orderTime;
    private String desc;
    private String orderStatus;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getCommission() {
        return commission;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
