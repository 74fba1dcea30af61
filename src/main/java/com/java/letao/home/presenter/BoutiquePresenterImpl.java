/*
 * Drives a BoutiqueView through two requests to one HomeModelImpl. loadBoutique and
 * loadGoodsGather each show progress and pass this object as listener. Results come back by type:
 * BoutiqueBean lists arrive in onSuccess and GoodsBean lists in onGoodSuccess. One onFailure
 * serves both requests, so a failure is handled the same way whichever request caused it: progress
 * is hidden and a message_error toast appears.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnBoutiqueListener;
import com.java.letao.home.view.BoutiqueView;

import java.util.List;

/**
 * @类描述:BoutiquePresenterImpl
 */

public class BoutiquePresenterImpl implements BoutiquePresenter, OnBoutiqueListener{

    private BoutiqueView mView;
    /**
     * Created at field initialization, so the model exists before the constructor body runs, and
     * one instance serves both load methods.
     */
    private HomeModel mModel = new HomeModelImpl();
    private Context context;

    public BoutiquePresenterImpl(BoutiqueView mView, Context context) {
        this.mView = mView;
        this.context = context;
    }

    @Override
    public void onSuccess(List<BoutiqueBean> bean) {
        // Null or empty results skip the view update but still clear progress.
        if (bean != null && !bean.isEmpty()){
            mView.showBoutique(bean);
        }
        mView.hideProgress();
    }

    @Override
    public void onGoodSuccess(List<GoodsBean> beanList) {
        if (beanList != null && !beanList.isEmpty()) {
            mView.GoodsGather(beanList);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        // No failure state is passed to the view, so the toast is the only report of the error.
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadBoutique(String uid, String page, String limit) {
        mView.showProgress();
        mModel.loadBoutique("https://app.shop.example/home.php?s=AppInterface/getboutique", uid, page, limit, this);
    }

    /**
     * Takes a single goods gather id (gid) rather than paging arguments; its reply arrives in
     * onGoodSuccess.
     */
    @Override
    public void loadGoodsGather(String uid, String gid) {
        mView.showProgress();
        mModel.loadGoodsGather("https://app.shop.example/home.php?s=AppInterface/getGoodsGather", uid, gid, this);

    }
}
