package com.java.letao.fast.model;

/**
 * The first argument of every load is the full endpoint URL.
 */
public interface FastModel {
    void loadFastbuyHour(String url, String uid, String type, OnLoadFastBuyListener listener);

    void loadFastGoods(String url, String uid, String type, String hour_type, OnLoadFastGoodsListener listener);
}
