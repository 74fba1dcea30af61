/*
 * Logs in with a WeChat openid and reports the result to a WxloginView. On a success code it also
 * stores the deposit value in shared preferences through SPUtils. loadWxLogin calls the model with
 * a fixed endpoint and passes this object as the listener. Both callbacks hide progress, and
 * onFailure also shows a toast.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.LoginBean;
import com.java.letao.user.model.OnLoadLoginListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.WxloginView;
import com.java.letao.utils.SPUtils;

public class WxLoginPresenterImpl implements WxLoginPresenter, OnLoadLoginListener {
    private UserModel UserModel;
    private WxloginView mView;
    private Context context;

    public WxLoginPresenterImpl(WxloginView mView, Context context) {
        this.mView = mView;
        UserModel = new UserModelImpl();
        this.context = context;
    }


    @Override
    public void loadWxLogin(String openid) {
        // Progress is not shown here, though both callbacks hide it.
        UserModel.loadwxlogin("https://app.shop.example/home.php?s=AppInterface/wxlogin", openid, this);
    }

    @Override
    public void onSuccess(LoginBean bean) {
        if (bean != null) {
            // The view receives every non-null bean, including ones with a non-success code,
            // before any value is stored.
            mView.showWxLogin(bean);
            // Only code 1 leads to getData() being read, so a bean with any other code is never
            // dereferenced for data. Its deposit is saved under the key "deposit" for other
            // screens to read.
            if (bean.getCode() == 1) {
                SPUtils.put(context, "deposit", bean.getData().getDeposit());
            }
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }
}
