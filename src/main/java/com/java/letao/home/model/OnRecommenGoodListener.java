/*
 * Callback with two success paths, recommended goods or ad windows, and one failure path carrying
 * a message and exception.
 */
package com.java.letao.home.model;

import com.java.letao.beans.AdWindowBean;
import com.java.letao.beans.RecommenGoodBean;

import java.util.List;

/**
 * Shared by loadrecommenGoods (onSuccess) and loadAdWindow (onSuccessWindow).
 */
public interface OnRecommenGoodListener {
    void onSuccess(List<RecommenGoodBean> list);

    void onSuccessWindow(List<AdWindowBean> list);

    void onFailure(String msg, Exception e);
}
