/*
 * Handles two payment requests for a PaymentView through one listener. loadpaymentView fetches the
 * data needed to display the payment screen. loadpayment submits an amount with account details.
 * The model answers through one of two onSuccess overloads, a bean or a code-and-message pair, or
 * through onFailure. This class does not show or hide progress anywhere.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.PaymentViewBean;
import com.java.letao.user.model.OnLoadPaymentListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.PaymentView;

public class PaymentPresenterImpl implements PaymentPresenter, OnLoadPaymentListener {
    private PaymentView mView;
    private UserModel mModel;
    private Context context;

    public PaymentPresenterImpl(PaymentView mView, Context context) {
        this.mView = mView;
        mModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void onSuccess(PaymentViewBean bean) {
        // A null bean is dropped silently, and the view gets no call.
        if (bean != null) {
            mView.showPaymentView(bean);
        }
    }

    @Override
    public void onSuccess(String code, String msg) {
        // Only the code is null-checked; msg may reach showPayment as null.
        if (code != null) {
            mView.showPayment(code, msg);
        }
    }

    @Override
    public void onFailure(String msg, Exception e) {
        // One failure handler serves both requests and shows only a toast.
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadpaymentView(String uid, String openid) {
        mModel.loadpaymentView("https://app.shop.example/home.php?s=AppInterface/paymentView", uid, openid, this);
    }

    @Override
    public void loadpayment(String uid, String money, String openid, String account, String accountName) {
        // money is passed as the caller's string, with no parsing or validation in this class.
        mModel.loadpayment("https://app.shop.example/home.php?s=AppInterface/payment", uid, money, openid, account, accountName, this);
    }
}
