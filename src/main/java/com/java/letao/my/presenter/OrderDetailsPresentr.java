/*
 * Presenter contract for requesting one order's detail rows.
 */
package com.java.letao.my.presenter;

public interface OrderDetailsPresentr {
    /*调用model获取订单详情*/
    void loadOrderDetails(String uid, String orderNo, String page, String limit, String date);
}
