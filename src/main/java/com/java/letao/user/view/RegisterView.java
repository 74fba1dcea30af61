/*
 * Display callbacks for one RegisterBean, with progress shown and hidden.
 */
package com.java.letao.user.view;

import com.java.letao.beans.RegisterBean;

public interface RegisterView {
    void showProgress();

    void showRegister(RegisterBean bean);

    void hideProgress();
}
