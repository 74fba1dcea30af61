/*
 * Starts a login for the given openid string.
 */
package com.java.letao.user.presenter;

public interface WxLoginPresenter {
    void loadWxLogin(String openid);
}
