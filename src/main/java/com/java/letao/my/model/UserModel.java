/*
 * Each method posts its string parameters to the given URL and reports the parsed result, or a
 * failure, to the listener passed in.
 */
package com.java.letao.my.model;

public interface UserModel {
    void loadUser(String url, String uid, OnLoadUserListener listener);
    void loadMoreOrder(String url, String uid, String date, String limit, String page, String keyword, OnLoadOrderListener listener);
    void loadMoreOrderCount(String url, String uid, String date, OnLoadOrderListener listener);
    void loadOrderDetails(String url, String uid, String orderNo, String page, String limit, String date, OnLoadOrderDetailListener listener);
}
