/*
 * Declares the home-screen requests, each taking a target URL, the user id and request fields,
 * plus a listener that receives the outcome. No method returns a value: in the implementation
 * beside it, each posts the fields with a timestamp and a signature, then reports the parsed
 * result or a failure through the listener.
 */
package com.java.letao.home.model;

public interface HomeModel {

    /**
     * Takes page before limit, while loadFeature takes limit before page, so callers must match
     * each order.
     */
    void loadBoutique(String url, String uid, String page, String limit, OnBoutiqueListener listener);

    void loadFeature(String url, String uid, String limit, String page, OnFeatureListener listener);

    void loadGoods(String preUrl, String uid, String cid, String sort, String keyword, String iscoupon, String shoptype, String limit, String page, String type, OnGoodsListener listener);

    void loadGoodsCategory(String preUrl, String uid, String type, OnGoodsCategoryListener listener);

    void loadChoice(String preUrl, String uid, String limit, String page, OnCircleChoceListener listener);

    void loadAdWindow(String preUrl, String uid, String position, String type, OnRecommenGoodListener listener);

    void loadrecommenGoods(String preUrl, String uid, String type, OnRecommenGoodListener listener);

    void loadGoodsDetail(String preUrl, String uid, String gid, String type, OnGoodDetailListener listener);

    void loadAdMotion(String preUrl, String uid, String type, String param, String sort, String limit, String page, OnGoodsListener listener);

    void loadCouponUrl(String preUrl, final String uid, final String gid, String dtype, String couponUrl, String title, String picUrl, String tbCode, String invitationCode, final OnCouponUrlListener listener);

    /**
     * Reports through OnBoutiqueListener, yet the implementation delivers a plain goods list
     * through its onGoodSuccess method.
     */
    void loadGoodsGather(String preUrl, final String uid, final String gid, final OnBoutiqueListener listener);

    void loadFeatureContent(String preUrl, String uid, String id, OnFeatureContentListener listener);

    void loadKeyWord(String preUrl, String uid, String type, OnKeyWordListener listener);

    void loadSuperSearch(final String url, final String uid, final String sort, final String keyword, final String iscoupon, final String shoptype, final String page, final String type, final OnGoodsListener listener);
}
