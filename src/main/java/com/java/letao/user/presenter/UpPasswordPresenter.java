/*
 * Submits a password change: the old one, then the new one twice.
 */
package com.java.letao.user.presenter;

public interface UpPasswordPresenter {
    void loadUpPassword(String uid, String password, String newPassword, String onceNewPassword);
}
