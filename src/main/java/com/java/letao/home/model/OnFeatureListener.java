/*
 * Callback for the feature list: the list, or a message and exception.
 */
package com.java.letao.home.model;

import com.java.letao.beans.FeatureBean;

import java.util.List;

public interface OnFeatureListener {
    void onSuccess(List<FeatureBean> list);

    void onFailure(String msg, Exception e);
}
