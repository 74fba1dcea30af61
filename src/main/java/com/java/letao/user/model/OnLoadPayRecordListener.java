/*
 * Result of a payment-record load: the PayRecordBean, or a message and exception.
 */
package com.java.letao.user.model;

import com.java.letao.beans.PayRecordBean;

public interface OnLoadPayRecordListener {
    void onSuccess(PayRecordBean bean);

    void onFailure(String msg, Exception e);
}
