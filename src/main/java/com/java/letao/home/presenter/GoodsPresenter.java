/*
 * Loads a goods list; filters, sort, paging and type are all passed as strings.
 */
package com.java.letao.home.presenter;

public interface GoodsPresenter {
    void loadGoods(String uid, String cid, String sort, String keyword, String iscoupon, String shoptype, String limit, String page, String type);
}
