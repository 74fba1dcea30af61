/*
 * Callbacks a screen implements to show one user and loading state.
 */
package com.java.letao.my.view;

import com.java.letao.beans.UserBean;

public interface UserView {

    void showProgress();

    void showUser(UserBean user);

    void hideProgress();
}
