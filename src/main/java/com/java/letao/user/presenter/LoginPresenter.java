package com.java.letao.user.presenter;

/**
 * Account login (the method name is loadRegister, it sends the login request).
 */
public interface LoginPresenter {
    void loadRegister(String phone, String password);
}
