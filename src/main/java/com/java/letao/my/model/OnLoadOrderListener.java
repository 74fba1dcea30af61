/*
 * One callback for both order requests: a success method per request and a shared failure method.
 */
package com.java.letao.my.model;

import com.java.letao.beans.OrderBean;

import java.util.List;

public interface OnLoadOrderListener {
    /*获取订单入口*/
    void onSuccessMoreOrderCount(OrderBean.MoreOrderCountBean bean);
    void onSuccessMoreOrder(List<OrderBean.MoreOrderBean> bean);
    /*请求数据失败*/
    void onFailure(String msg, Exception e);
}
