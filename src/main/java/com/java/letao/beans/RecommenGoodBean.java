package com.java.letao.beans;

/**
 * One recommended goods item (3 per banner page).
 */
public class RecommenGoodBean {
    private String gid;
    private String title;
    private String itemshorttitle;
    private String picUrl;
    private String price;
    private String afterCouponMoney;
    private String couponMoney;

    public String getGid() {
        return gid;
    }

    public String getTitle() {
        return title;
    }

    public String getItemshorttitle() {
        return itemshorttitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getAfterCouponMoney() {
        return afterCouponMoney;
    }

    public String getCouponMoney() {
        return couponMoney;
    }
}
