/*
 * Submits a password change for a user and shows the returned string on an UpPasswordView.
 * loadUpPassword forwards the old password and both new-password entries with a fixed endpoint,
 * using this object as the callback. onSuccess shows a non-null string. Both callbacks hide
 * progress, and onFailure also shows a toast.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.user.model.OnLoadStirngListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.UpPasswordView;

public class UpPasswordPresenterImpl implements UpPasswordPresenter, OnLoadStirngListener {
    private UserModel UserModel;
    private UpPasswordView mView;
    private Context context;

    public UpPasswordPresenterImpl(UpPasswordView mView, Context context) {
        this.mView = mView;
        UserModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void onSuccess(String str) {
        // A null response is not shown, but the progress indicator is still hidden.
        if (str != null) {
            mView.showUpPassword(str);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadUpPassword(String uid, String password, String newPassword, String onceNewPassword) {
        // newPassword and onceNewPassword are not compared here; both are passed on as given. This
        // method does not call showProgress.
        UserModel.loadUpPassword("https://app.shop.example/home.php?s=AppInterface/upPassword", uid, password, newPassword, onceNewPassword, this);
    }
}
