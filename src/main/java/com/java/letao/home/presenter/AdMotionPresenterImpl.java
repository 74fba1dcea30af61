/*
 * Fetches the ad-motion goods list for an AdMotionView. loadAdMotion turns on the view's progress
 * indicator and hands the request to a HomeModelImpl, passing this object as the OnGoodsListener.
 * The model then answers through onGoodSuccess or onFailure. Both callbacks hide the progress
 * indicator, so whichever one the model invokes ends the progress display.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.GoodsBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnGoodsListener;
import com.java.letao.home.view.AdMotionView;

import java.util.List;

/**
 * @类描述:AdMotionPresenterImpl
 */

public class AdMotionPresenterImpl implements AdMotionPresenter,OnGoodsListener {

    private Context context;
    private AdMotionView mView;
    private HomeModel mModel;

    public AdMotionPresenterImpl(AdMotionView mView, Context context) {

        this.context = context;
        this.mView = mView;
        this.mModel = new HomeModelImpl();
    }

    @Override
    public void onGoodSuccess(List<GoodsBean> beanList) {
        // A null or empty list leaves the view untouched, and progress is still hidden afterwards.
        if (beanList != null && !beanList.isEmpty()) {
            mView.showAdMotion(beanList);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        mView.showLoadFailMsg();
        // On failure the view is flagged through showLoadFailMsg, and a short toast from the
        // message_error string is shown using the constructor's Context.
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadAdMotion(String uid, String type, String param, String sort, String limit, String page) {
        mView.showProgress();
        // All six paging and filter arguments are forwarded unchanged, with no checks here.
        mModel.loadAdMotion("https://app.shop.example/home.php?s=AppInterface/adMotion", uid, type, param, sort, limit, page, this);
    }
}
