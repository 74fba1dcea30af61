/*
 * Drives the order view through one model, acting as the listener for both the count request and
 * the list request. Because they share onFailure, a failure of either only hides progress and the
 * two cannot be told apart.
 */
package com.java.letao.my.presenter;

import com.java.letao.beans.OrderBean;
import com.java.letao.my.model.OnLoadOrderListener;
import com.java.letao.my.model.UserModel;
import com.java.letao.my.model.UserModelImpl;
import com.java.letao.my.view.OrderView;

import java.util.List;

//订单
public class OrderPresenterImpl implements OrderPresenter, OnLoadOrderListener {
    private OrderView mView;
    private UserModel mModel;

    public OrderPresenterImpl(OrderView orderView) {
        this.mView = orderView;
        this.mModel = new UserModelImpl();
    }

    @Override
    public void onSuccessMoreOrder(List<OrderBean.MoreOrderBean> bean) {
        // Skipped when the response had no "data" or failed to parse, in which case only the
        // progress indicator changes.
        if (bean != null) {
            mView.showMoreOrder(bean);
        }
        mView.hideProgress();
    }

    @Override
    public void onSuccessMoreOrderCount(OrderBean.MoreOrderCountBean bean) {
        // Unlike the list callback, the count is passed on even when null, so the view must accept
        // a null bean.
        mView.showMoreOrderCount(bean);
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
    }

    @Override
    public void loadMoreOrderCount(String uid, String date) {
        // Neither load call shows progress here; hideProgress runs in the success and failure callbacks.
        this.mModel.loadMoreOrderCount("https://app.shop.example/home.php?s=AppInterface/getmoreordercount", uid, date, this);
    }

    @Override
    public void loadMoreOrder(String uid, String date, String limit, String page, String keyword) {
        mModel.loadMoreOrder("https://app.shop.example/home.php?s=AppInterface/getmoreorder",  uid, date, limit, page, keyword, this);
    }
}
