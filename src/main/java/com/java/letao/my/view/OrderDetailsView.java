/*
 * Callbacks a screen implements to show order detail lists and loading state.
 */
package com.java.letao.my.view;

import com.java.letao.beans.OrderDetailBean;

import java.util.List;

public interface OrderDetailsView {

    void showProgress();

    void showOrderDetails(List<OrderDetailBean> bean);

    void hideProgress();
}
