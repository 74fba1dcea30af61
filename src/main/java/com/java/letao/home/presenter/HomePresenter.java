/*
 * Loads the goods categories for a user and type.
 */
package com.java.letao.home.presenter;

public interface HomePresenter {
    void loadGoodsCategory(String uid, String type);
}
