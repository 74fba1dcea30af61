/*
 * Declares a request for order details filtered by user, merchant id, order number, date and type,
 * with paging.
 */
package com.java.letao.user.presenter;

public interface OrderDetailsPresentr {
    void loadOrderDetails(String uid, String mid, String orderNo, String page, String limit, String date, String type);
}
