/*
 * Loads a page of system messages for a SysMessageView. loadSysMessage shows progress and passes
 * uid, page and limit with a fixed endpoint to the model, registering this object as the listener.
 * onSuccess shows a non-empty list. Both callbacks then hide progress, and onFailure also shows a
 * toast.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.SysMessageBean;
import com.java.letao.user.model.OnLoadSysMessageListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.SysMessageView;

import java.util.List;

public class SysMessagePresenterImpl implements SysMessagePresenter, OnLoadSysMessageListener {
    private UserModel mModel;
    private SysMessageView mView;
    private Context context;

    public SysMessagePresenterImpl(SysMessageView mView, Context context) {
        this.mView = mView;
        mModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void onSuccess(List<SysMessageBean> bean) {
        // A null or empty page is not shown, for example when paging past the end; progress is
        // still hidden.
        if (bean != null && !bean.isEmpty()) {
            mView.showSysMessage(bean);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void loadSysMessage(String uid, String page, String limit) {
        mView.showProgress();
        // page and limit go to the model as strings, unchanged.
        mModel.loadSysMessage("https://app.shop.example/home.php?s=AppInterface/getSysMessage", uid, page, limit, this);
    }
}
