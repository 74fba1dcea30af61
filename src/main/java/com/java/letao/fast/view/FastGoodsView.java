/*
 * Callbacks a presenter uses to show one hour slot's flash-sale goods and toggle loading.
 */
package com.java.letao.fast.view;

import com.java.letao.beans.FastBean;

/**
 * FastBuyGoods View层接口
 */

public interface FastGoodsView {
    void showProgress();
    void showFastbuyGoods(FastBean.FastBuyGoodsBean fastBuyGoodsBean);
    void hideProgress();
}
