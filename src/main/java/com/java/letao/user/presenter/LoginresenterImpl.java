/*
 * Runs a phone and password login and shows the result through a RegisterView, using the same
 * RegisterBean callback type as registration. The entry method is named loadRegister, but it calls
 * the model's loadLogin with a fixed endpoint. onSuccess shows a non-null bean and then hides
 * progress. onFailure hides progress and shows a toast.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.RegisterBean;
import com.java.letao.user.model.OnLoadRegisterListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.RegisterView;

public class LoginresenterImpl implements LoginPresenter, OnLoadRegisterListener {
    private UserModel UserModel;
    private RegisterView mView;
    private Context context;

    public LoginresenterImpl(RegisterView mView, Context context) {
        this.mView = mView;
        UserModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void onSuccess(RegisterBean bean) {
        // A null bean skips showRegister; hideProgress below runs either way.
        if (bean != null) {
            mView.showRegister(bean);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadRegister(String phone, String password) {
        mView.showProgress();
        // Progress is shown before the request, so each outcome path must hide it again; both
        // callbacks do.
        UserModel.loadLogin("https://app.shop.example/home.php?s=AppInterface/login", phone, password, this);
    }
}
