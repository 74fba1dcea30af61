/*
 * Sends a family of signed POST requests and turns each response into beans for a listener. A
 * method fills a list of name/value params and stamps it with the current time from DateUtil. It
 * signs a chosen subset by passing name-plus-value strings to StringUtils.getSign and appends the
 * result as the "sign" param. It then posts with OkHttpUtils.post and a callback that parses the
 * body, with HomeJsonUtils or with Gson for keywords, and forwards the parsed beans to the
 * listener. No state is kept between calls, and every failure reaches the listener with the same
 * fixed message.
 */
package com.java.letao.home.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.java.letao.beans.AdWindowBean;
import com.java.letao.beans.BoutiqueBean;
import com.java.letao.beans.ChoiceBean;
import com.java.letao.beans.CouponUrlBean;
import com.java.letao.beans.FeatureBean;
import com.java.letao.beans.FeatureContentBean;
import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.beans.GoodsCategoryBean;
import com.java.letao.beans.RecommenGoodBean;
import com.java.letao.commons.Urls;
import com.java.letao.home.HomeJsonUtils;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.OkHttpUtils;
import com.java.letao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so each call's params, signature list and callback exist only for that call.
 */
public class HomeModelImpl implements HomeModel {
    /**
     * Sends uid, type and timeStamp, signs all three, and passes the parsed category list to the
     * listener's onSuccess.
     */
    @Override
    public void loadGoodsCategory(String preUrl, String uid, String type, final OnGoodsCategoryListener listener) {
        // Filled step by step below; sign is added after every other field, so it is computed over
        // values that are already fixed.
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        // The callback captures listener, which is why that parameter is declared final.
        OkHttpUtils.ResultCallback<String> loadGoodsCategoryCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                List<GoodsCategoryBean> goodsCategoryBeanList = HomeJsonUtils.readJsonGoodsCategoryBean(response);
                listener.onSuccess(goodsCategoryBeanList);
            }

            @Override
            public void onFailure(Exception e) {
                // Every method in this class passes this same fixed text, so the exception carries
                // the detail of what failed.
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", type));
        // Read once into a local so the timeStamp param and the signed entry carry the identical
        // value; two separate reads could differ, and the signature would then be computed over a
        // time other than the one sent.
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        // Each entry is the field name joined to its value with no separator, e.g. uid 42 and type
        // 1 give "uid42" and "type1"; a null value becomes "uidnull" by Java string concatenation.
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + type);
        // Covers exactly the three entries above, so every signed field must already be in the
        // list before this call.
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        // The method itself returns nothing; the outcome reaches the caller only through the
        // callback.
        OkHttpUtils.post(url, loadGoodsCategoryCallback, params);
    }

    /**
     * Sends Urls.APP_TYPE as type instead of a caller value and signs all five fields, e.g. limit
     * 10 and page 2 add "limit10" and "page2".
     */
    @Override
    public void loadChoice(String preUrl, String uid, String limit, String page, final OnCircleChoceListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> loadChoiceCallback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<ChoiceBean> choiceBeanList = HomeJsonUtils.readJsonChoiceBean(response);
                listener.onSuccess(choiceBeanList);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", Urls.APP_TYPE));
        params.add(new OkHttpUtils.Param("limit", limit));
        params.add(new OkHttpUtils.Param("page", page));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + Urls.APP_TYPE);
        list.add("limit" + limit);
        list.add("page" + page);

        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, loadChoiceCallback, params);
    }

    /**
     * Delivers through onSuccessWindow, while loadrecommenGoods reports to the same listener type
     * through onSuccess, so one listener can tell the two results apart.
     */
    @Override
    public void loadAdWindow(String preUrl, String uid, String position, String type, final OnRecommenGoodListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> loadWindowCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                List<AdWindowBean> windowBeanList = HomeJsonUtils.readJsonAdWindowBeans(response);
                listener.onSuccessWindow(windowBeanList);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };

        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", type));
        params.add(new OkHttpUtils.Param("position", position));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + type);
        // position is signed along with uid, type and timeStamp, so all four sent fields are
        // covered.
        list.add("position" + position);

        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, loadWindowCallback, params);

    }


    /**
     * Signs and sends only uid, type and timeStamp, and hands the parsed recommended list to
     * onSuccess.
     */
    @Override
    public void loadrecommenGoods(String preUrl, String uid, String type, final OnRecommenGoodListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> recommenGoodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                List<RecommenGoodBean> recommenBeanList = HomeJsonUtils.readJsonRecommenGoodBeans(response);
                listener.onSuccess(recommenBeanList);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", type));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + type);

        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, recommenGoodsCallback, params);
    }


    /**
     * The widest request: nine caller fields plus timeStamp are sent and all ten are signed. The
     * signed entries follow a different order from the params, with shoptype and iscoupon last.
     */
    @Override
    public void loadGoods(String preUrl, String uid, String cid, String sort, String keyword, String iscoupon, String shoptype, String limit, String page, String type, final OnGoodsListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                List<GoodsBean> goodsBeans = HomeJsonUtils.readJsonGoodsBeans(response);
                listener.onGoodSuccess(goodsBeans);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", type));
        params.add(new OkHttpUtils.Param("cid", cid));
        params.add(new OkHttpUtils.Param("sort", sort));
        params.add(new OkHttpUtils.Param("keyword", keyword));
        params.add(new OkHttpUtils.Param("iscoupon", iscoupon));
        params.add(new OkHttpUtils.Param("shoptype", shoptype));
        params.add(new OkHttpUtils.Param("limit", limit));
        params.add(new OkHttpUtils.Param("page", page));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        // The signature must include every value sent above, so any field added to params also
        // needs a matching entry here.
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + type);
        list.add("cid" + cid);
        list.add("sort" + sort);
        list.add("keyword" + keyword);
        list.add("limit" + limit);
        list.add("page" + page);
        list.add("shoptype" + shoptype);
        list.add("iscoupon" + iscoupon);

        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);
    }

    /**
     * Single-object request: one parsed GoodDetailBean, not a list, goes to onSuccessDetail.
     */
    @Override
    public void loadGoodsDetail(String preUrl, String uid, String gid, String type, final OnGoodDetailListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                GoodDetailBean bean = HomeJsonUtils.readJsonGoodDetailBeans(response);
                listener.onSuccessDetail(bean);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", type));
        params.add(new OkHttpUtils.Param("gid", gid));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + type);
        list.add("gid" + gid);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);
    }


    /**
     * Sends a goods query that carries the caller's param value, and reuses the goods-list parser
     * and onGoodSuccess, so its result has the same shape as loadGoods.
     */
    @Override
    public void loadAdMotion(String preUrl, String uid, String type, String param, String sort, String limit, String page, final OnGoodsListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                List<GoodsBean> goodsBeans = HomeJsonUtils.readJsonGoodsBeans(response);
                listener.onGoodSuccess(goodsBeans);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", type));
        params.add(new OkHttpUtils.Param("sort", sort));
        params.add(new OkHttpUtils.Param("limit", limit));
        params.add(new OkHttpUtils.Param("param", param));
        params.add(new OkHttpUtils.Param("page", page));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + type);
        list.add("sort" + sort);
        list.add("limit" + limit);
        list.add("page" + page);
        // param is signed last, after page; all seven sent fields are covered.
        list.add("param" + param);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);

    }


    /**
     * Takes page before limit but adds limit first to both lists; type is fixed to Urls.APP_TYPE.
     */
    @Override
    public void loadBoutique(String preUrl, String uid, String page, String limit, final OnBoutiqueListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                List<BoutiqueBean> boutiqueBeans = HomeJsonUtils.readJsonBoutiqueBeans(response);
                listener.onSuccess(boutiqueBeans);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", Urls.APP_TYPE));
        params.add(new OkHttpUtils.Param("limit", limit));
        params.add(new OkHttpUtils.Param("page", page));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + Urls.APP_TYPE);
        list.add("limit" + limit);
        list.add("page" + page);

        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);
    }

    /**
     * Same request shape as loadBoutique, with the response parsed as feature beans; the arguments
     * here come in limit, page order.
     */
    @Override
    public void loadFeature(String preUrl, String uid, String limit, String page, final OnFeatureListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                List<FeatureBean> featureBeans = HomeJsonUtils.readJsonFeatureBeans(response);
                listener.onSuccess(featureBeans);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", Urls.APP_TYPE));
        params.add(new OkHttpUtils.Param("limit", limit));
        params.add(new OkHttpUtils.Param("page", page));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + Urls.APP_TYPE);
        list.add("limit" + limit);
        list.add("page" + page);

        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);
    }

    /**
     * Sends nine caller fields plus timeStamp, but only timeStamp, uid, type, gid and dtype enter
     * the signature; couponUrl, title, picUrl, tbCode and invitationCode are sent unsigned.
     */
    @Override
    public void loadCouponUrl(String preUrl, final String uid, final String gid, String dtype, String couponUrl, String title, String picUrl, String tbCode, String invitationCode, final OnCouponUrlListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                CouponUrlBean bean = HomeJsonUtils.readCouponUrlBeans(response);
                // Hands back the gid captured at call time with the bean, so the listener can
                // match the result to the good it asked for.
                listener.onSuccess(bean, gid);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", Urls.APP_TYPE));
        params.add(new OkHttpUtils.Param("gid", gid));
        params.add(new OkHttpUtils.Param("dtype", dtype));
        params.add(new OkHttpUtils.Param("couponUrl", couponUrl));
        params.add(new OkHttpUtils.Param("title", title));
        params.add(new OkHttpUtils.Param("picUrl", picUrl));
        params.add(new OkHttpUtils.Param("tbCode", tbCode));
        params.add(new OkHttpUtils.Param("invitationCode", invitationCode));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        // Five entries, e.g. gid 7 and dtype 2 contribute "gid7" and "dtype2".
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + Urls.APP_TYPE);
        list.add("gid" + gid);
        list.add("dtype" + dtype);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);
    }

    /**
     * Signs and sends only uid, gid and timeStamp, with no type field, and delivers a goods list
     * through the boutique listener's onGoodSuccess.
     */
    @Override
    public void loadGoodsGather(String preUrl, final String uid, final String gid, final OnBoutiqueListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                List<GoodsBean> bean = HomeJsonUtils.readJsonGoodsBeans(response);
                listener.onGoodSuccess(bean);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("gid", gid));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("gid" + gid);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);
    }

    /**
     * Looks up one item by id and delivers a single FeatureContentBean; only uid, id and timeStamp
     * are sent and signed.
     */
    @Override
    public void loadFeatureContent(String preUrl, String uid, String id, final OnFeatureContentListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                FeatureContentBean bean = HomeJsonUtils.readFeatureContentBeans(response);
                listener.onSuccess(bean);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("id", id));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("id" + id);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);
    }

    /**
     * Parses the response body itself with Gson instead of a HomeJsonUtils reader.
     */
    @Override
    public void loadKeyWord(String preUrl, String uid, String type, final OnKeyWordListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        String url = preUrl;
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                // Starts empty, so a response without a data array still yields an empty list
                // rather than null.
                List<String> list = new ArrayList<>();
                JsonParser parser = new JsonParser();
                // Throws if the body is not valid JSON or its top level is not an object;
                // getAsJsonArray returns null when "data" is absent and throws ClassCastException
                // when "data" is not an array.
                JsonArray jsonArray = parser.parse(response).getAsJsonObject().getAsJsonArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each element is read as a string in array order, e.g. data
                        // ["shoes","bag"] gives a two-item list; an object element throws instead.
                        list.add(jsonArray.get(i).getAsString());
                    }
                }
                listener.onSuccess(list);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", type));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + type);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);
    }

    /**
     * Uses the url argument directly and has no limit field.
     */
    @Override
    public void loadSuperSearch(final String url, final String uid, final String sort, final String keyword, final String iscoupon, final String shoptype, final String page, final String type, final OnGoodsListener listener) {
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> goodsCallback = new OkHttpUtils.ResultCallback<String>() {

            @Override
            public void onSuccess(String response) {
                List<GoodsBean> goodsBeans = HomeJsonUtils.readJsonGoodsBeans(response);
                listener.onGoodSuccess(goodsBeans);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("type", type));
        params.add(new OkHttpUtils.Param("sort", sort));
        params.add(new OkHttpUtils.Param("keyword", keyword));
        params.add(new OkHttpUtils.Param("iscoupon", iscoupon));
        params.add(new OkHttpUtils.Param("shoptype", shoptype));
        params.add(new OkHttpUtils.Param("page", page));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        // Only timeStamp, uid, type and keyword are signed; sort, iscoupon, shoptype and page are
        // sent but left out of the signature, e.g. keyword "tea" adds only "keywordtea".
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("type" + type);
        list.add("keyword" + keyword);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, goodsCallback, params);
    }
}
