/*
 * Result of an app-image load: the AppImageBean, or a message and exception.
 */
package com.java.letao.user.model;

import com.java.letao.beans.AppImageBean;

public interface OnLoadAppImageListener {
    void onSuccess(AppImageBean bean);

    void onFailure(String msg, Exception e);
}
