/*
 * Presenter for the window screen: loads ad windows, recommended goods and a filtered goods list,
 * each by user and type.
 */
package com.java.letao.home.presenter;

public interface WindowPresenter {
    void loadAdWindow(String uid, String position, String type);

    void loadRecommenGoods(String uid, String type);

    void loadGoods(String uid, String cid, String sort, String keyword, String iscoupon, String shoptype, String limit, String page, String type);
}
