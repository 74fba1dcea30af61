/*
 * Loads a user's payment view, or submits money to an account.
 */
package com.java.letao.user.presenter;

public interface PaymentPresenter {
    void loadpaymentView(String uid, String openid);

    void loadpayment(String uid, String money, String openid, String account, String accountName);
}
