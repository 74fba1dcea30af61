/*
 * The my package's user presenter under the user package, adding nothing.
 */
package com.java.letao.user.presenter;

public interface UserPresenter extends com.java.letao.my.presenter.UserPresenter {
}
