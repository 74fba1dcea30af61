/*
 * Loads the goods category list for a HomeView. loadGoodsCategory shows progress and passes uid
 * and type to a HomeModelImpl, with this object as OnGoodsCategoryListener. onSuccess shows a
 * non-empty list and onFailure shows a message_error toast; both hide progress.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.GoodsCategoryBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnGoodsCategoryListener;
import com.java.letao.home.view.HomeView;

import java.util.List;

/**
 * @类描述:HomePresenterImpl
 */

public class HomePresenterImpl implements HomePresenter, OnGoodsCategoryListener {

    private HomeView mHomeView;
    private HomeModel mHomeModel;
    private Context context;

    public HomePresenterImpl(HomeView mHomeView, Context context) {
        this.mHomeView = mHomeView;
        this.mHomeModel = new HomeModelImpl();
        this.context = context;
    }

    @Override
    public void loadGoodsCategory(String uid, String type) {
        mHomeView.showProgress();
        mHomeModel.loadGoodsCategory("https://app.shop.example/home.php?s=AppInterface/getGoodsCategory", uid, type, this);
    }

    @Override
    public void onSuccess(List<GoodsCategoryBean> list) {
        // With a null or empty category list nothing is shown, but progress still ends.
        if (list != null && !list.isEmpty()) {
            mHomeView.showGoodsCategory(list);
        }
        mHomeView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mHomeView.hideProgress();
        // No failure state is passed to the view; only the toast reports the error.
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }
}
