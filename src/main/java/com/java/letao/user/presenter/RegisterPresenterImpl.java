/*
 * Registers an account from social login details for a RegisterView. loadRegister shows progress
 * and forwards seven string fields with a fixed endpoint to the model, with this object as the
 * callback. onSuccess hides progress first and then shows a non-null bean. onFailure hides
 * progress and shows a toast.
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

public class RegisterPresenterImpl implements RegisterPresenter, OnLoadRegisterListener {
    private UserModel UserModel;
    private RegisterView mView;
    private Context context;

    public RegisterPresenterImpl(RegisterView mView, Context context) {
        this.mView = mView;
        UserModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void onSuccess(RegisterBean bean) {
        // Progress is cleared before the null check, so even a null response ends the loading
        // state.
        mView.hideProgress();
        if (bean != null) {
            mView.showRegister(bean);
        }
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadRegister(String openId, String unionId, String phone, String nickName, String userPicture, String invitationCode, String password) {
        mView.showProgress();
        // The seven fields keep their order: openId, unionId, phone, nickName, userPicture,
        // invitationCode, password. Reordering them here would send values under the wrong names.
        UserModel.loadRegister("https://app.shop.example/home.php?s=AppInterface/bindwxinfo", openId, unionId, phone, nickName, userPicture, invitationCode, password, this);
    }
}
