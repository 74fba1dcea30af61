/*
 * Callback for one feature's content: the bean, or a message and exception.
 */
package com.java.letao.home.model;

import com.java.letao.beans.FeatureContentBean;

public interface OnFeatureContentListener {
    void onSuccess(FeatureContentBean bean);

    void onFailure(String msg, Exception e);
}
