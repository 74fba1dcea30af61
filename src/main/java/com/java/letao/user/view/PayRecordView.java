/*
 * Display callbacks for one PayRecordBean, with progress shown and hidden.
 */
package com.java.letao.user.view;

import com.java.letao.beans.PayRecordBean;

public interface PayRecordView {
    void showProgress();

    void showPayRecord(PayRecordBean bean);

    void hideProgress();
}
