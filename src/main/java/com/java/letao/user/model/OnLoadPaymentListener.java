package com.java.letao.user.model;

import com.java.letao.beans.PaymentViewBean;

/**
 * paymentView delivers the bean, payment delivers its code and msg.
 */
public interface OnLoadPaymentListener {
    void onSuccess(PaymentViewBean bean);

    void onSuccess(String code, String msg);

    void onFailure(String msg, Exception e);
}
