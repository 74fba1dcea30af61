/*
 * Display callbacks for a FeatureBean list load: progress, the list, or failure.
 */
package com.java.letao.home.view;

import com.java.letao.beans.FeatureBean;

import java.util.List;

public interface FeatureView {
    void showProgress();

    void showFeature(List<FeatureBean> list);

    void hideProgress();

    void showLoadFailMsg();
}
