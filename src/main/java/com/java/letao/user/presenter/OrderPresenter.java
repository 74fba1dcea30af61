/*
 * Declares two order queries, a count query and a paged list query, which share the user id and
 * type filters.
 */
package com.java.letao.user.presenter;

public interface OrderPresenter {
    void loadMoreOrderCount(String uid, String data, String type);

    void loadMoreOrder(String uid, String date, String limit, String page, String keyword, String type);
}
