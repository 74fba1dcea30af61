/*
 * Callbacks a screen implements to show a page of order rows, their totals, and loading state.
 */
package com.java.letao.my.view;

import com.java.letao.beans.OrderBean;

import java.util.List;

public interface OrderView {

    void showProgress();

    void showMoreOrder(List<OrderBean.MoreOrderBean> moreOrders);

    void showMoreOrderCount(OrderBean.MoreOrderCountBean countBean);

    void hideProgress();
}
