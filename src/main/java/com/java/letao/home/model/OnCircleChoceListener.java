/*
 * Callback for a choice list load: the list on success, or a message and exception on failure.
 */
package com.java.letao.home.model;

import com.java.letao.beans.ChoiceBean;

import java.util.List;

public interface OnCircleChoceListener {
    void onSuccess(List<ChoiceBean> list);

    void onFailure(String msg, Exception e);
}
