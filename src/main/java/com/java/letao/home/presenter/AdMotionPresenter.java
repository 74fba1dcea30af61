/*
 * Loads ad motion goods; every argument, page and limit included, is passed as a string.
 */
package com.java.letao.home.presenter;

public interface AdMotionPresenter {
    void loadAdMotion(String uid, String type, String param, String sort, String limit, String page);
}
