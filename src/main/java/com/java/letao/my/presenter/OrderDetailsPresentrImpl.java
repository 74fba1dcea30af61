/*
 * Connects the order-detail view to the model: it forwards the request with a fixed endpoint and,
 * acting as the model's listener, pushes results back to the view. Progress is hidden on every
 * outcome, but this class never shows it.
 */
package com.java.letao.my.presenter;

import com.java.letao.beans.OrderDetailBean;
import com.java.letao.my.model.OnLoadOrderDetailListener;
import com.java.letao.my.model.UserModel;
import com.java.letao.my.model.UserModelImpl;
import com.java.letao.my.view.OrderDetailsView;

import java.util.List;

public class OrderDetailsPresentrImpl implements OrderDetailsPresentr, OnLoadOrderDetailListener{
    private OrderDetailsView mView;
    private UserModel mModel;

    public OrderDetailsPresentrImpl(OrderDetailsView orderDetailsView) {
        this.mView = orderDetailsView;
        this.mModel = new UserModelImpl();
    }

    @Override
    public void loadOrderDetails(String uid, String orderNo, String page, String limit, String date) {
        this.mModel.loadOrderDetails("https://app.shop.example/home.php?s=AppInterface/getOrderDetail", uid, orderNo, page, limit, date, this);
    }

    @Override
    public void onSuccessOrderDetail(List<OrderDetailBean> bean) {
        mView.hideProgress();
        // A null list, from a response without "data" or a failed parse, leaves the view unchanged
        // apart from the hidden progress.
        if (bean != null) {
            mView.showOrderDetails(bean);
        }

    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
    }
}
