/*
 * Runs two separate order queries against one UserModel and reports both to a single OrderView.
 * loadMoreOrderCount and loadMoreOrder each call the model with their own fixed endpoint and pass
 * this object as the listener. Results come back through onSuccessMoreOrderCount and
 * onSuccessMoreOrder. Both requests share the one onFailure, so a failure cannot be traced to a
 * particular request.
 */
package com.java.letao.user.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.OrderBean;
import com.java.letao.user.model.OnLoadOrderListener;
import com.java.letao.user.model.UserModel;
import com.java.letao.user.model.UserModelImpl;
import com.java.letao.user.view.OrderView;

import java.util.List;

public class OrderPresenterImpl implements OrderPresenter, OnLoadOrderListener {
    private OrderView mView;
    private UserModel mModel;
    private Context context;

    public OrderPresenterImpl(OrderView mView, Context context) {
        this.context = context;
        this.mView = mView;
        mModel = new UserModelImpl();
    }

    @Override
    public void onSuccessMoreOrder(List<OrderBean.MoreOrderBean> bean) {
        // An empty or null list skips showMoreOrder, but progress is still hidden.
        if (bean != null && !bean.isEmpty()) {
            mView.showMoreOrder(bean);
        }
        mView.hideProgress();
    }

    @Override
    public void onSuccessMoreOrderCount(OrderBean.MoreOrderCountBean bean) {
        // The count callback never touches the progress indicator; only the list callback and
        // onFailure hide it.
        if (bean != null) {
            mView.showMoreOrderCount(bean);
        }
    }

    @Override
    public void onFailure(String msg, Exception e) {
        // This runs for a failure of either query, hiding progress even if only the count request
        // failed.
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void loadMoreOrderCount(String uid, String data, String type) {
        // Neither load method calls showProgress.
        mModel.loadMoreOrderCount("https://app.shop.example/home.php?s=AppInterface/getmoreordercount", uid, data, type, this);
    }

    @Override
    public void loadMoreOrder(String uid, String date, String limit, String page, String keyword, String type) {
        // Arguments are passed in the model's order (uid, date, limit, page, keyword, type), which
        // differs from the interface order date-then-limit-then-page only by name, not by
        // position.
        mModel.loadMoreOrder("https://app.shop.example/home.php?s=AppInterface/getmoreorder", uid, date, limit, page, keyword, type, this);
    }
}
