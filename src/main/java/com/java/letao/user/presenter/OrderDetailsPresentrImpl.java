/*
 * Loads one page of order details for an OrderDetailsView. loadOrderDetails shows progress and
 * passes all seven filter and paging strings, plus a fixed endpoint, to the model. Results arrive
 * at onSuccessOrderDetail as a list, and failures arrive at onFailure. Each callback hides
 * progress as its first step.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.OrderDetailBean;
import com.java.letao.user.model.OnLoadOrderDetailListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.OrderDetailsView;

import java.util.List;

public class OrderDetailsPresentrImpl implements OrderDetailsPresentr, OnLoadOrderDetailListener {
    private UserModel mModel;
    private OrderDetailsView mView;
    private Context context;

    public OrderDetailsPresentrImpl(OrderDetailsView mView, Context context) {
        this.mView = mView;
        this.mModel = new UserModelImpl();
        this.context = context;
    }

    @Override
    public void loadOrderDetails(String uid, String mid, String orderNo, String page, String limit, String date, String type) {
        mView.showProgress();
        // The parameters keep their order: uid, mid, orderNo, page, limit, date, type. The paging
        // values stay strings and are not parsed here.
        mModel.loadOrderDetails("https://app.shop.example/home.php?s=AppInterface/getOrderDetail", uid, mid, orderNo, page, limit, date, type, this);
    }

    @Override
    public void onSuccessOrderDetail(List<OrderDetailBean> bean) {
        // Progress is hidden before the list is checked, so an empty or null page still clears the
        // indicator.
        mView.hideProgress();
        // An empty page (for example, past the last page) does not call showOrderDetails, so
        // whatever the view already shows is kept.
        if (bean != null && !bean.isEmpty()) {
            mView.showOrderDetails(bean);
        }

    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }
}
