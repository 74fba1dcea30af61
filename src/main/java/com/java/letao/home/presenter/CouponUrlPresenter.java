/*
 * Contract for requesting a coupon link for one goods item, passing its title, picture, code and
 * invitation code.
 */
package com.java.letao.home.presenter;

/**
 * @类描述:CouponUrlPresenter
 */

public interface CouponUrlPresenter {
    void loadCouponUrl(String uid, String gid, String dtype, String couponUrl, String title, String picUrl, String tbCode, String invitationCode);
}
