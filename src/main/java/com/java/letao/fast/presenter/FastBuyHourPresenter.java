/*
 * Starts loading the flash-sale hour slots for a user and type.
 */
package com.java.letao.fast.presenter;

public interface FastBuyHourPresenter {
    void loadFastBuyHour(String uid,String type);
}
