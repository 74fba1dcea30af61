/*
 * Callback for a goods list load: the goods, or a message and exception.
 */
package com.java.letao.home.model;

import com.java.letao.beans.GoodsBean;

import java.util.List;

public interface OnGoodsListener {
    void onGoodSuccess(List<GoodsBean> list);

    void onFailure(String msg, Exception e);
}
