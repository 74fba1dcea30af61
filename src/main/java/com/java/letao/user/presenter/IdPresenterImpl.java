/*
 * Sends a user's identity details to the model and shows the returned string on an IdView. loadId
 * forwards all four values with a fixed endpoint and registers this object as the callback.
 * onSuccess displays any non-null string and hides progress. onFailure only shows a toast.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.user.model.OnLoadStirngListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.IdView;

public class IdPresenterImpl implements IdPresenter, OnLoadStirngListener {
    private UserModel mModel;
    private IdView mView;
    private Context context;

    public IdPresenterImpl(IdView mView, Context context) {
        this.mView = mView;
        this.mModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void onSuccess(String str) {
        // A null response is ignored for display, but hideProgress is still called.
        if (str != null) {
            mView.showId(str);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        // The view is not told about the failure; only the generic error toast appears.
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadId(String uid, String name, String images1, String images2) {
        // uid, name, images1 and images2 pass through in the same order. This method does not call
        // showProgress.
        mModel.loadId("https://app.shop.example/home.php?s=AppInterface/identityUpload", uid, name, images1, images2, this);
    }
}
