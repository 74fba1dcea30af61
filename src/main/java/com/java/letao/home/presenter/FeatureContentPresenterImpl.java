/*
 * Fetches one feature's content by id and hands the single FeatureContentBean to a
 * FeatureContentView. loadFeatureContent shows progress and passes this object, as
 * OnFeatureContentListener, to a HomeModelImpl. onSuccess and onFailure both hide progress, and a
 * failure also shows a message_error toast.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.FeatureContentBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnFeatureContentListener;
import com.java.letao.home.view.FeatureContentView;

/**
 * @类描述:FeatureContentPresenterImpl
 */

public class FeatureContentPresenterImpl implements FeatureContentPresenter, OnFeatureContentListener {

    private FeatureContentView mView;
    private HomeModel mModel;
    private Context context;

    public FeatureContentPresenterImpl(FeatureContentView mView, Context context) {
        this.mView = mView;
        this.mModel = new HomeModelImpl();
        this.context = context;
    }


    @Override
    public void onSuccess(FeatureContentBean bean) {
        // Only a null check is needed, because the result is a single object rather than a list.
        if (bean != null){
            mView.showFeatureContent(bean);
        }
        mView.hideProgress();

    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadFeatureContent(String uid, String id) {
        mView.showProgress();
        // Only uid and the feature id are sent; this request takes no paging arguments.
        mModel.loadFeatureContent("https://app.shop.example/home.php?s=AppInterface/getFeatureContent", uid, id, this);    }
}
