/*
 * Receives the result of an order-detail request: the parsed list, or a message and cause.
 */
package com.java.letao.my.model;

import com.java.letao.beans.OrderDetailBean;

import java.util.List;

public interface OnLoadOrderDetailListener {
    /*获取订单详情成功*/
    void onSuccessOrderDetail(List<OrderDetailBean> bean);
    /*请求数据失败*/
    void onFailure(String msg, Exception e);
}
