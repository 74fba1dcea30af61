/*
 * Display callbacks for a goods list load: progress, the GoodsBean list, or failure.
 */
package com.java.letao.home.view;

import com.java.letao.beans.GoodsBean;

import java.util.List;

public interface AdMotionView {
    void showProgress();

    void showAdMotion(List<GoodsBean> list);

    void hideProgress();

    void showLoadFailMsg();
}
