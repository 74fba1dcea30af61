/*
 * Runs super searches for a GoodsView through the loadSuperSearch method of a HomeModelImpl, with
 * this object as OnGoodsListener. loadGoods shows progress, and onGoodSuccess or onFailure hides
 * it. A failure also calls showLoadFailMsg and shows a message_error toast. It uses the same
 * GoodsView contract as GoodsPresenterImpl but takes no cid or limit.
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
 * @类描述:SuperSearchPresenterImpl
 */

public class SuperSearchPresenterImpl implements SuperSearchPresenter, OnGoodsListener {

        private GoodsView mGoodsView;
        private HomeModel mHomeModel;
        private Context context;


        public SuperSearchPresenterImpl(GoodsView goodsView, Context context) {
            this.mGoodsView = goodsView;
            this.mHomeModel = new HomeModelImpl();
            this.context = context;
        }

        @Override
        public void onGoodSuccess(List<GoodsBean> beanList) {
            // Only null is filtered here, so an empty list still reaches showGoods.
            if (beanList != null) {
                mGoodsView.showGoods(beanList);
            }
            mGoodsView.hideProgress();
        }

        @Override
        public void onFailure(String msg, Exception e) {
            mGoodsView.hideProgress();
            mGoodsView.showLoadFailMsg();
            Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();

        }

        @Override
        public void loadGoods(String uid, String sort, String keyword, String iscoupon, String shoptype, String page, String type) {
            mGoodsView.showProgress();
            // Although the interface method is named loadGoods, it calls the model's
            // loadSuperSearch with seven arguments plus this listener.
            mHomeModel.loadSuperSearch("https://app.shop.example/home.php?s=AppInterface/superSearch", uid, sort, keyword, iscoupon, shoptype, page, type, this);
        }
}
