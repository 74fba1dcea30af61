/*
 * Display callbacks for the payment view bean and, separately, a payment's status and message.
 */
package com.java.letao.user.view;

import com.java.letao.beans.PaymentViewBean;

public interface PaymentView {
    void showProgress();

    void showPaymentView(PaymentViewBean bean);

    void showPayment(String status, String message);

    void hideProgress();
}
