/*
 * Runs filtered, paged goods searches for a GoodsView. loadGoods shows progress and forwards all
 * nine filter and paging arguments to a HomeModelImpl, with this object as OnGoodsListener.
 * onGoodSuccess shows non-empty results. onFailure tells the view the load failed and shows a
 * message_error toast. Both callbacks hide progress.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.GoodsBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnGoodsListener;
import com.java.letao.home.view.GoodsView;

import java.util.List;

/**
 * @类描述:GoodsPresenterImpl
 * 业务层Impl
 */

public class GoodsPresenterImpl implements GoodsPresenter, OnGoodsListener {

    private GoodsView mGoodsView;
    private HomeModel mHomeModel;
    private Context context;


    public GoodsPresenterImpl(GoodsView goodsView, Context context) {
        this.mGoodsView = goodsView;
        this.mHomeModel = new HomeModelImpl();
        this.context = context;
    }

    @Override
    public void onGoodSuccess(List<GoodsBean> beanList) {
        // Empty or null pages are not sent to the view.
        if (beanList != null && !beanList.isEmpty()) {
            mGoodsView.showGoods(beanList);
        }
        mGoodsView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mGoodsView.hideProgress();
        // The view is told of the failure through showLoadFailMsg as well as through the toast.
        mGoodsView.showLoadFailMsg();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void loadGoods(String uid, String cid, String sort, String keyword, String iscoupon, String shoptype, String limit, String page, String type) {
        mGoodsView.showProgress();
        // Arguments keep the interface order uid, cid, sort, keyword, iscoupon, shoptype, limit,
        // page, type; reordering them here would put values in the wrong request fields.
        mHomeModel.loadGoods("https://app.shop.example/home.php?s=AppInterface/getGoods", uid, cid, sort, keyword, iscoupon, shoptype, limit, page, type, this);
    }
}
