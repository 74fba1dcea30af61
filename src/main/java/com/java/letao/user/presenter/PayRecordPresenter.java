/*
 * Starts loading one page of payment records; page and limit are strings.
 */
package com.java.letao.user.presenter;

public interface PayRecordPresenter {
    void loadPayrecord(String uid, String openId, String page, String limit);
}
