/*
 * Callback for the category list: the categories on success, or a message and exception.
 */
package com.java.letao.home.model;

import com.java.letao.beans.GoodsCategoryBean;

import java.util.List;

public interface OnGoodsCategoryListener {
    void onSuccess(List<GoodsCategoryBean> list);

    void onFailure(String msg, Exception e);
}
