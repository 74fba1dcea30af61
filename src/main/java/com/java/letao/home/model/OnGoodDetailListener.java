/*
 * Callback pair for the detail request: one parsed bean on success, or a message and exception.
 */
package com.java.letao.home.model;

import com.java.letao.beans.GoodDetailBean;

public interface OnGoodDetailListener {
    void onSuccessDetail(GoodDetailBean bean);
    void onFailure(String msg, Exception e);
}
