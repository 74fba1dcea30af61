/*
 * Loads the user for its view: it shows progress, asks the model with a fixed endpoint, and on
 * either callback hides progress again, showing the user only if one was parsed.
 */
package com.java.letao.my.presenter;

import com.java.letao.beans.UserBean;
import com.java.letao.my.model.OnLoadUserListener;
import com.java.letao.my.model.UserModel;
import com.java.letao.my.model.UserModelImpl;
import com.java.letao.my.view.UserView;

//我
public class UserPresenterImpl implements UserPresenter, OnLoadUserListener {
    private UserView mView;
    private UserModel mModel;

    public UserPresenterImpl(UserView userView) {
        this.mView = userView;
        this.mModel = new UserModelImpl();
    }

    @Override
    public void loadUser(String uid) {
        mView.showProgress();
        mModel.loadUser("https://app.shop.example/home.php?s=AppInterface/getUser", uid, this);
    }

    @Override
    public void onSuccess(UserBean user) {
        if (user != null) {
            mView.showUser(user);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        // The message and exception are dropped; the view only loses its progress indicator.
        mView.hideProgress();
    }
}
