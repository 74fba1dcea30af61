/*
 * Display callbacks for a password-change result string, with progress shown and hidden.
 */
package com.java.letao.user.view;

public interface UpPasswordView {
    void showProgress();

    void showUpPassword(String result);

    void hideProgress();
}
