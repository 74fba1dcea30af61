/*
 * Display callbacks for a boutique load: progress, a BoutiqueBean list, a GoodsBean list through
 * GoodsGather, or failure.
 */
package com.java.letao.home.view;

import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.GoodsBean;

import java.util.List;

public interface BoutiqueView {
    void showProgress();

    void showBoutique(List<BoutiqueBean> list);

    void GoodsGather(List<GoodsBean> list);

    void hideProgress();

    void showLoadFailMsg();
}
