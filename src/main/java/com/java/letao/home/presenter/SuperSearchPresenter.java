/*
 * Contract for a paged super search by sort, keyword, coupon flag, shop type and type.
 */
package com.java.letao.home.presenter;

/**
 * @类描述:SuperSearchPresenter
 */

public interface SuperSearchPresenter {

    void loadGoods(String uid, String sort, String keyword, String iscoupon, String shoptype, String page, String type);
}
