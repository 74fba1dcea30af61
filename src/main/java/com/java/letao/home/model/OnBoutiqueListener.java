/*
 * Callback for boutique loads: a boutique list or a goods list on success, or a message with an
 * exception on failure.
 */
package com.java.letao.home.model;

import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.GoodsBean;

import java.util.List;

/**
 * Shared by loadBoutique (onSuccess) and loadGoodsGather (onGoodSuccess).
 */
public interface OnBoutiqueListener {
    void onSuccess(List<BoutiqueBean> list);

    void onGoodSuccess(List<GoodsBean> list);

    /**
     * The single failure path, shared by both loads.
     */
    void onFailure(String msg, Exception e);
}
