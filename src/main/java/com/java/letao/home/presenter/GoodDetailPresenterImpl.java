/*
 * Loads a single goods detail into a GoodDetailView. loadGoodsDetail shows progress and asks a
 * HomeModelImpl for the item by uid, gid and type, registering this object as
 * OnGoodDetailListener. onSuccessDetail or onFailure then hides progress, and onFailure also shows
 * a message_error toast.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnGoodDetailListener;
import com.java.letao.home.view.GoodDetailView;

/**
 * @类描述:GoodDetailPresenterImpl
 */

public class GoodDetailPresenterImpl implements GoodDetailPresenter, OnGoodDetailListener {

    private GoodDetailView mView;
    private HomeModel mModel = new HomeModelImpl();
    private Context context;


    public GoodDetailPresenterImpl(GoodDetailView mGoodDetailView, Context context) {
        this.mView = mGoodDetailView;
        this.context = context;
    }

    @Override
    public void loadGoodsDetail(String uid, String gid, String type) {
        mView.showProgress();
        mModel.loadGoodsDetail("https://app.shop.example/home.php?s=AppInterface/getGoodsDetail", uid, gid, type, this);
    }

    @Override
    public void onSuccessDetail(GoodDetailBean bean) {
        // A null bean leaves the view unchanged, while progress is still hidden.
        if (bean != null) {
            mView.showGoodDetialContent(bean);
        }
        mView.hideProgress();
    }


    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        // The view gets no failure call, so the toast is the only error report.
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }
}
