/*
 * Display callbacks for one AppImageBean, with progress shown and hidden.
 */
package com.java.letao.user.view;

import com.java.letao.beans.AppImageBean;

public interface AppImageView {
    void showProgress();

    void showAppImage(AppImageBean bean);

    void hideProgress();
}
