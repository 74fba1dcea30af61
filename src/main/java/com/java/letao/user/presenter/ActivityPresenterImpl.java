/*
 * Connects an ActivityView to a UserModel for fetching float content. loadgetFloatContent shows
 * progress and passes the uid and a fixed endpoint to the model, with this object as the callback.
 * The model then answers through onSuccess or onFailure. Both callbacks hide the progress
 * indicator, and each handles its own result.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.user.model.OnLoadStirngListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.ActivityView;

public class ActivityPresenterImpl implements ActivityPresenter, OnLoadStirngListener {
    private UserModel UserModel;
    private ActivityView mView;
    private Context context;

    /**
     * The presenter creates its own UserModelImpl, so each presenter instance holds a separate
     * model.
     */
    public ActivityPresenterImpl(ActivityView mView, Context context) {
        this.context = context;
        this.mView = mView;
        UserModel = new UserModelImpl();
    }

    @Override
    public void onSuccess(String str) {
        // A null string skips display, but the progress indicator is still hidden below.
        if (str != null) {
            mView.showFloatContent(str);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        // Failure shows only a generic error toast; msg and e are not passed on to the view.
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadgetFloatContent(String uid) {
        mView.showProgress();
        UserModel.loadgetFloatContent("https://app.shop.example/home.php?s=AppInterface/getFeatureContent", uid, this);
    }
}
