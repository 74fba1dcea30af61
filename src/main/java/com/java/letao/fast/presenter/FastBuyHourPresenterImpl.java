/*
 * Connects an hour-slot view to FastModelImpl: loadFastBuyHour requests the slots with this
 * presenter as its listener, and the view gets the results only when there are some. Unlike the
 * goods presenter, neither outcome touches a progress indicator.
 */
package com.java.letao.fast.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.FastBean;
import com.java.letao.fast.model.FastModel;
import com.java.letao.fast.model.FastModelImpl;
import com.java.letao.fast.model.OnLoadFastBuyListener;
import com.java.letao.fast.view.FastbuyView;

import java.util.List;

public class FastBuyHourPresenterImpl implements FastBuyHourPresenter, OnLoadFastBuyListener {

    private FastModel mModel;
    private FastbuyView mView;
    private Context context;
    public FastBuyHourPresenterImpl(FastbuyView mView, Context context) {
        this.mView = mView;
        mModel = new FastModelImpl();
        this.context = context;
    }

    @Override
    public void onHuorSuccess(List<FastBean.FastByHourBean> beans) {
        // A null or empty list is dropped silently, leaving the view as it was.
        if (beans != null && !beans.isEmpty()){
            mView.showFastBuyHour(beans);
        }
    }

    @Override
    public void onFailure(String msg, Exception e) {
        // Only a toast is shown; the message and exception are not used.
        Toast.makeText(context,R.string.message_error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadFastBuyHour(String uid,String type) {
        mModel.loadFastbuyHour("https://app.shop.example/home.php?s=AppInterface/getFastbuyHour",uid,type,this);
    }
}
