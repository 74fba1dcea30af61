/*
 * Display callbacks for a LoginBean and for hiding progress; there is no show-progress method.
 */
package com.java.letao.user.view;

import com.java.letao.beans.LoginBean;

public interface WxloginView {
    void showWxLogin(LoginBean bean);

    void hideProgress();
}
