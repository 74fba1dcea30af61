/*
 * Loads a paged feature list into a FeatureView through a HomeModelImpl, with this object as
 * OnFeatureListener. It holds no Context and shows no toast. onFailure only hides progress, which
 * is also what a successful reply does at the end.
 */
package com.java.letao.home.presenter;

import com.java.letao.beans.FeatureBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnFeatureListener;
import com.java.letao.home.view.FeatureView;

import java.util.List;

/**
 * @类描述:FeaturePresenterImpl
 */

public class FeaturePresenterImpl implements FeaturePresenter, OnFeatureListener {

    private FeatureView mView;
    private HomeModel mModel = new HomeModelImpl();

    public FeaturePresenterImpl(FeatureView mView) {
        this.mView = mView;
    }

    @Override
    public void onSuccess(List<FeatureBean> bean) {
        // An empty or null list leaves the view as it was.
        if (bean != null && !bean.isEmpty()) {
            mView.showFeature(bean);
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();

    }

    @Override
    public void loadFeature(String uid, String limit, String page) {
        // Progress is shown before the model call, and whichever callback follows hides it.
        mView.showProgress();
        mModel.loadFeature("https://app.shop.example/home.php?s=AppInterface/getfeature", uid, limit, page, this);
    }
}
