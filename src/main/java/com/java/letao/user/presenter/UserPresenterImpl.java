/*
 * Loads a user's profile for a UserView. loadUser shows progress and calls the model with the uid
 * and a fixed endpoint, registering this object as the listener. onSuccess shows a non-null user
 * and then hides progress. onFailure hides progress and shows an error toast.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.UserBean;
import com.java.letao.user.model.OnLoadUserListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.UserView;

public class UserPresenterImpl implements UserPresenter, OnLoadUserListener {
    /**
     * The field shares its type's name. Inside this class, UserView refers to the field wherever
     * an expression is expected.
     */
    private UserView UserView;
    private UserModel UserModel;
    private Context context;

    public UserPresenterImpl(UserView UserView, Context context) {
        this.UserView = UserView;
        UserModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void loadUser(String uid) {
        UserView.showProgress();
        UserModel.loadUser("https://app.shop.example/home.php?s=AppInterface/getUser", uid, this);
    }

    @Override
    public void onSuccess(UserBean user) {
        // A null user skips showUser; hideProgress below still runs.
        if (user != null) {
            UserView.showUser(user);
        }
        UserView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        UserView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }
}
