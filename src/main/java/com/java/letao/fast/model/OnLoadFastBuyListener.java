/*
 * Receives the parsed hour slots, possibly null, or a load failure.
 */
package com.java.letao.fast.model;

import com.java.letao.beans.FastBean;

import java.util.List;

public interface OnLoadFastBuyListener {
    void onHuorSuccess(List<FastBean.FastByHourBean> list);
    void onFailure(String msg, Exception e);
}
