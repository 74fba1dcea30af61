/*
 * Display callbacks for the goods category list, with progress shown and hidden.
 */
package com.java.letao.home.view;

import com.java.letao.beans.GoodsCategoryBean;

import java.util.List;

public interface HomeView {
    void showProgress();

    void showGoodsCategory(List<GoodsCategoryBean> list);

    void hideProgress();
}
