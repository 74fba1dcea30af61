/*
 * Callbacks a presenter uses to show the list of hourly flash-sale slots.
 */
package com.java.letao.fast.view;

import com.java.letao.beans.FastBean;

import java.util.List;

public interface FastbuyView {

    void showProgress();

    void showFastBuyHour(List<FastBean.FastByHourBean> list);

    void  hideProgress();
}
