/*
 * Presenter entry point: loads the fast-buy goods for a user, type and hour_type.
 */
package com.java.letao.fast.presenter;

public interface FastBuyGoodsPresenter {
    void loadFastGoods(String uid, String type, String hour_type);
}
