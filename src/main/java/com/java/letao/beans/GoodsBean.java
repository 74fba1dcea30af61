/*
 * Serializable holder for one product in a goods list. Setters store raw strings, and the money
 * and sales getters reformat on every call. price, afterCouponMoney and sharemoney go through
 * StringUtils.roundByScale with scale 2, couponMoney with scale 0, and salesNum, itemsale2 and
 * todaysale through StringUtils.getWan. The other fields, including split, are returned as stored.
 */
package com.java.letao.beans;

import com.java.letao.utils.StringUtils;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    private String title;
    private String cid;
    private String gid;
    private String desc;
    private String picUrl;
    private String price;
    private String afterCouponMoney;
    private String couponMoney;
    private String salesNum;
    private String itemsale2;
    private String todaysale;
    private String videoid;
    /**
     * An int, so a product with no click value reads as 0.
     */
    private int click;
    /**
     * Stored and returned without any processing in this class.
     */
    private ImagePiece split;
    private String shoptype;
    private String itemshorttitle;
    private String sellernick;
    private String tbCode;
    private String couponUrl;
    /**
     * Kept as a string here, unlike the double in FastBean's Data, and rounded by roundByScale in
     * the getter.
     */
    private String sharemoney;

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getSellernick() {
        return sellernick;
    }

    public void setSellernick(String sellernick) {
        this.sellernick = sellernick;
    }

    public String getTbCode() {
        return tbCode;
    }

    public void setTbCode(String tbCode) {
        this.tbCode = tbCode;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getClick() {
        return click;
    }

    public String getItemshorttitle() {
        return itemshorttitle;
    }

    public void setItemshorttitle(String itemshorttitle) {
        this.itemshorttitle = itemshorttitle;
    }

    public ImagePiece getSplit() {
        return split;
    }

    public void setSplit(ImagePiece split) {
        this.split = split;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getPrice() {
        // Rounded on every read with scale 2; the stored string itself is never changed.
        return StringUtils.roundByScale(price, 2);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponMoney() {
        // Uses scale 0 rather than the scale 2 of the other money getters.
        return StringUtils.roundByScale(couponMoney, 0);
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getAfterCouponMoney() {
        return StringUtils.roundByScale(afterCouponMoney, 2);
    }

    public void setAfterCouponMoney(String afterCouponMoney) {
        this.afterCouponMoney = afterCouponMoney;
    }

    public String getSalesNum() {
        // salesNum, itemsale2 and todaysale all pass through getWan, so what a getter returns is
        // not the string given to its setter.
        return StringUtils.getWan(salesNum);
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    public String getItemsale2() {
        return StringUtils.getWan(itemsale2);
    }

    public void setItemsale2(String itemsale2) {
        this.itemsale2 = itemsale2;
    }

    public String getTodaysale() {
        return StringUtils.getWan(todaysale);
    }

    public void setTodaysale(String todaysale) {
        this.todaysale = todaysale;
    }

    public String getSharemoney() {
        return StringUtils.roundByScale(sharemoney, 2);
    }

    public void setSharemoney(String sharemoney) {
        this.sharemoney = sharemoney;
    }
}
