/*
 * Checks for an app update and hands the version bean to an UpdateAppView. loadCheckAPP passes
 * apptype and a fixed endpoint to the model, with this object as the listener. onSuccess shows a
 * non-null bean. onFailure shows only a toast. This class has no progress handling.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.CheckVersionsBean;
import com.java.letao.user.model.OnLoadCheckVersionsListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.UpdateAppView;

public class UpdateAppPresenterImpl implements UpdateAppPresenter, OnLoadCheckVersionsListener {
    private UpdateAppView mView;
    private UserModel mUserModel;
    private Context context;

    public UpdateAppPresenterImpl(UpdateAppView mView, Context context) {
        this.mView = mView;
        mUserModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void onSuccess(CheckVersionsBean bean) {
        if (bean != null) {
            // Deciding whether the bean means an update is available is left to the view; this
            // method only filters out null.
            mView.showCheckAPP(bean);
        }
    }

    @Override
    public void onFailure(String msg, Exception e) {
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadCheckAPP(String apptype) {
        // apptype is forwarded unchanged.
        mUserModel.loadCheckVersions("https://app.shop.example/home.php?s=AppInterface/checkVersions", apptype, this);
    }
}
