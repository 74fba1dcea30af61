/*
 * Fetches app images of a given type and hands them to an AppImageView. loadAppImage shows
 * progress and calls the model with a fixed endpoint, passing this object as the listener.
 * onSuccess forwards the bean only when it has data. Both callbacks then hide progress, and
 * onFailure also shows an error toast.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.AppImageBean;
import com.java.letao.user.model.OnLoadAppImageListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.AppImageView;

public class AppImagePresenterImpl implements AppImagePresenter, OnLoadAppImageListener {
    private UserModel UserModel;
    private AppImageView mView;
    private Context context;

    public AppImagePresenterImpl(AppImageView mView, Context context) {
        this.mView = mView;
        UserModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void onSuccess(AppImageBean bean) {
        // The null check guards the getData() call. A bean whose data list is empty counts as no
        // result, so showAppImage is skipped for it.
        if (bean != null && !bean.getData().isEmpty()) {
            mView.showAppImage(bean);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadAppImage(String imageType) {
        mView.showProgress();
        // imageType is forwarded unchanged. The model reports back through onSuccess or onFailure
        // on this object.
        UserModel.loadAppImage("https://app.shop.example/home.php?s=AppInterface/getAppImage", imageType, this);
    }
}
