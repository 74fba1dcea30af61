/*
 * Display callbacks for three separate lists, AdWindowBean, RecommenGoodBean and GoodsBean, each
 * with its own show method, plus progress and a failure message.
 */
package com.java.letao.home.view;

import com.java.letao.beans.AdWindowBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.beans.RecommenGoodBean;

import java.util.List;

public interface WindowView {
    void showProgress();

    void showAdWindow(List<AdWindowBean> list);

    void showRecommenGood(List<RecommenGoodBean> list);

    void showGood(List<GoodsBean> list);

    void hideProgress();

    void showLoadFailMsg();
}
