/*
 * Feeds a WindowView from three independent HomeModelImpl requests: ad windows, recommended goods
 * and a filtered goods list. This object is the listener for all three. Results arrive by bean
 * type: AdWindowBean lists in onSuccessWindow, RecommenGoodBean lists in onSuccess, GoodsBean
 * lists in onGoodSuccess. Only loadGoods shows progress, and on success only onGoodSuccess hides
 * it. The single onFailure hides progress and flags the view whichever request failed.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.AdWindowBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.beans.RecommenGoodBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnGoodsListener;
import com.java.letao.home.model.OnRecommenGoodListener;
import com.java.letao.home.view.WindowView;

import java.util.List;

/**
 * @类描述:WindowPresenterImpl
 */

public class WindowPresenterImpl implements WindowPresenter, OnRecommenGoodListener, OnGoodsListener {

    private WindowView mView;
    private HomeModel mModel;
    private Context context;

    public WindowPresenterImpl(WindowView mView, Context context) {
        this.mView = mView;
        this.mModel = new HomeModelImpl();
        this.context = context;
    }


    @Override
    public void loadAdWindow(String uid, String position, String type) {
        // No progress is shown for the ad window request.
        mModel.loadAdWindow("https://app.shop.example/home.php?s=AppInterface/getAdWindow", uid, position, type, this);
    }

    @Override
    public void loadRecommenGoods(String uid, String type) {
        // The model method is spelled loadrecommenGoods; this request shows no progress either.
        mModel.loadrecommenGoods("https://app.shop.example/home.php?s=AppInterface/recommendGoods", uid, type, this);
    }

    @Override
    public void loadGoods(String uid, String cid, String sort, String keyword, String iscoupon, String shoptype, String limit, String page, String type) {
        mView.showProgress();
        // All nine arguments pass through in interface order, the same as in GoodsPresenterImpl.
        mModel.loadGoods("https://app.shop.example/home.php?s=AppInterface/getGoods", uid, cid, sort, keyword, iscoupon, shoptype, limit, page, type, this);
    }

    @Override
    public void onSuccess(List<RecommenGoodBean> list) {
        // Neither this callback nor onSuccessWindow touches progress, because their loads never
        // showed it.
        if (list != null && !list.isEmpty()) {
            mView.showRecommenGood(list);
        }
    }

    @Override
    public void onSuccessWindow(List<AdWindowBean> list) {
        if (list != null && !list.isEmpty()) {
            mView.showAdWindow(list);
        }
    }


    @Override
    public void onGoodSuccess(List<GoodsBean> beanList) {
        if (beanList != null && !beanList.isEmpty()) {
            mView.showGood(beanList);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        // Shared by all three requests, so a failed ad window or recommendation load also hides
        // progress, calls showLoadFailMsg and shows the toast.
        mView.hideProgress();
        mView.showLoadFailMsg();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();

    }
}
