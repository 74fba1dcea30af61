/*
 * Loads a goods detail for a user by goods id and type.
 */
package com.java.letao.home.presenter;

public interface GoodDetailPresenter {
    void loadGoodsDetail(String uid, String gid, String type);
}
