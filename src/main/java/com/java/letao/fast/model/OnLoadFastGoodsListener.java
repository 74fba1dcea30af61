/*
 * Receives the parsed goods payload, possibly null, or a load failure.
 */
package com.java.letao.fast.model;

import com.java.letao.beans.FastBean;

public interface OnLoadFastGoodsListener {
    void onGoodsSuccess(FastBean.FastBuyGoodsBean bean);
    void onFailure(String msg, Exception e);
}
