/*
 * Result of a login load: the LoginBean, or a message and exception.
 */
package com.java.letao.user.model;

import com.java.letao.beans.LoginBean;

public interface OnLoadLoginListener {
    void onSuccess(LoginBean bean);

    void onFailure(String msg, Exception e);
}
