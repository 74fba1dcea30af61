/*
 * Display callbacks for one FeatureContentBean, with progress shown and hidden.
 */
package com.java.letao.home.view;

import com.java.letao.beans.FeatureContentBean;

public interface FeatureContentView {
    void showProgress();

    void showFeatureContent(FeatureContentBean bean);

    void hideProgress();
}
