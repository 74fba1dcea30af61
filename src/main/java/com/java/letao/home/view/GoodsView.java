/*
 * Display callbacks for a GoodsBean list load: progress, the list, or failure.
 */
package com.java.letao.home.view;

import com.java.letao.beans.GoodsBean;

import java.util.List;

public interface GoodsView {
    void showProgress();

    void showGoods(List<GoodsBean> list);

    void hideProgress();

    void showLoadFailMsg();
}
