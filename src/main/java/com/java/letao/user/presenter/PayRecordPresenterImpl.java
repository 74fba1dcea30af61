/*
 * Fetches a page of payment records for a PayRecordView. loadPayrecord shows progress and sends
 * uid, openId, page and limit to the model with a fixed endpoint, registering this object as the
 * listener. onSuccess shows a non-null bean. Both callbacks hide progress, and a failure also
 * raises an error toast.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.PayRecordBean;
import com.java.letao.user.model.OnLoadPayRecordListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.PayRecordView;

public class PayRecordPresenterImpl implements PayRecordPresenter, OnLoadPayRecordListener {
    private PayRecordView mView;
    private UserModel mModel;
    private Context context;

    public PayRecordPresenterImpl(PayRecordView mView, Context context) {
        this.mView = mView;
        mModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void onSuccess(PayRecordBean bean) {
        // Only a null bean is filtered out; an empty record set inside the bean still reaches
        // showPayRecord.
        if (bean != null) {
            mView.showPayRecord(bean);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadPayrecord(String uid, String openId, String page, String limit) {
        mView.showProgress();
        // page and limit stay strings here; this class does no paging arithmetic.
        mModel.loadPayrecord("https://app.shop.example/home.php?s=AppInterface/payrecord", uid, openId, page, limit, this);
    }
}
