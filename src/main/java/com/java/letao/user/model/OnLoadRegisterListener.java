package com.java.letao.user.model;

import com.java.letao.beans.RegisterBean;

/**
 * Register and account login share this listener.
 */
public interface OnLoadRegisterListener {
    void onSuccess(RegisterBean bean);

    void onFailure(String msg, Exception e);
}
