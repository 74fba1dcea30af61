/*
 * Submits a registration from openId, unionId, phone, nickname, picture, invitation code and
 * password.
 */
package com.java.letao.user.presenter;

public interface RegisterPresenter {
    void loadRegister(String openId, String unionId, String phone, String nickName, String userPicture, String invitationCode, String password);
}
