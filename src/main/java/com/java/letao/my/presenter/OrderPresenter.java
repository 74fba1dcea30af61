/*
 * Presenter contract for the order counts and the paged, searchable order list.
 */
package com.java.letao.my.presenter;

//订单
public interface OrderPresenter {
    /*调用model获取订单入口*/
    void loadMoreOrderCount(String uid, String date);
    void loadMoreOrder(String uid, String date, String limit, String page, String keyword);

}
