/*
 * Turns JSON response strings into home-screen bean objects with Gson, with one static reader per
 * bean type. Each reader parses the text and reads the root object's "data" member. It then maps
 * that member's array elements or its single object through JsonUtils.deserialize; the detail
 * reader maps the root object instead. List readers drop any element that has an "imgextra" key. A
 * missing "data" key yields null, and a parse or type error is logged and yields whatever was
 * built so far. Three readers also copy the root "domain" string into the shared static
 * Urls.SHARE_HOST, so later readers of that field see the last such response.
 */
package com.java.letao.home;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.java.letao.utils.JsonUtils;
import com.java.letao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页json解析
 */

public class HomeJsonUtils {
    /**
     * Log tag used by every reader; all readers log the same message text, so only the stack trace
     * shows which one failed.
     */
    private static final String TAG = "HomeJsonUtils";


    /**
     * 读取GoodsCategoryBeans列表
     */
    public static List<GoodsCategoryBean> readJsonGoodsCategoryBean(String res) {
        // Created before parsing, so an exception part way through still returns the items already
        // added; a failure on element 3 returns what was kept from elements 0 to 2.
        List<GoodsCategoryBean> goodList = new ArrayList<GoodsCategoryBean>();
        try {
            JsonParser parser = new JsonParser();
            // A root that is not an object throws and is caught, giving an empty list; a JSON null
            // "data" comes back as JsonNull rather than Java null, so it passes the check below
            // and fails at getAsJsonArray instead.
            JsonElement je = parser.parse(res).getAsJsonObject().get("data");
            // Only an absent "data" key returns null, so callers have to handle both null and an
            // empty list.
            if (je == null) {
                return null;
            }
            JsonArray jsonArray = je.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jo = jsonArray.get(i).getAsJsonObject();
                // Elements carrying an "imgextra" key are dropped, so the list can be shorter than
                // the array.
                if (!jo.has("imgextra")) {
                    GoodsCategoryBean good = JsonUtils.deserialize(jo, GoodsCategoryBean.class);
                    goodList.add(good);
                }
            }
        } catch (Exception e) {
            // The exception is swallowed, so the caller gets a partial or empty list and cannot
            // tell it apart from a short response except through the log.
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return goodList;

    }




    /**
     * 读取ChoiceBean列表
     */
    public static List<ChoiceBean> readJsonChoiceBean(String res) {
        // Same contract as the category reader: null for a missing "data" key, "imgextra" elements
        // skipped, and a partial list on error.
        List<ChoiceBean> list = new ArrayList<ChoiceBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonElement je = parser.parse(res).getAsJsonObject().get("data");
            if (je == null) {
                return null;
            }
            JsonArray jsonArray = je.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jo = jsonArray.get(i).getAsJsonObject();
                if (!jo.has("imgextra")) {
                    ChoiceBean good = JsonUtils.deserialize(jo, ChoiceBean.class);
                    list.add(good);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;

    }


    /**
     * 读取AdWindowBeans列表
     */
    public static List<AdWindowBean> readJsonAdWindowBeans(String res) {
        // Same contract as the category reader, producing AdWindowBean items.
        List<AdWindowBean> list = new ArrayList<AdWindowBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonElement je = parser.parse(res).getAsJsonObject().get("data");
            if (je == null) {
                return null;
            }
            JsonArray jsonArray = je.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jo = jsonArray.get(i).getAsJsonObject();
                if (!jo.has("imgextra")) {
                    AdWindowBean good = JsonUtils.deserialize(jo, AdWindowBean.class);
                    list.add(good);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;

    }

    /**
     * 读取RecommenGoodBeans列表
     */
    public static List<RecommenGoodBean> readJsonRecommenGoodBeans(String res) {
        // Same contract as the category reader, producing RecommenGoodBean items.
        List<RecommenGoodBean> list = new ArrayList<RecommenGoodBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonElement je = parser.parse(res).getAsJsonObject().get("data");
            if (je == null) {
                return null;
            }
            JsonArray jsonArray = je.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jo = jsonArray.get(i).getAsJsonObject();
                if (!jo.has("imgextra")) {
                    RecommenGoodBean good = JsonUtils.deserialize(jo, RecommenGoodBean.class);
                    list.add(good);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;

    }


    /**
     * 读取GoodsBeans列表
     */
    public static List<GoodsBean> readJsonGoodsBeans(String res) {
        // Same contract as the category reader, producing GoodsBean items.
        List<GoodsBean> list = new ArrayList<GoodsBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonElement je = parser.parse(res).getAsJsonObject().get("data");
            if (je == null) {
                return null;
            }
            JsonArray jsonArray = je.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jo = jsonArray.get(i).getAsJsonObject();
                if (!jo.has("imgextra")) {
                    GoodsBean good = JsonUtils.deserialize(jo, GoodsBean.class);
                    list.add(good);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;

    }

    /**
     * 读取GoodDetailBean，并记录分享域名
     */
    public static GoodDetailBean readJsonGoodDetailBeans(String res) {
        // Stays null if anything fails before deserialization, so null covers both a missing
        // "data" key and a parse error.
        GoodDetailBean good = null;
        try {
            JsonParser parser = new JsonParser();
            JsonObject jo = parser.parse(res).getAsJsonObject();
            JsonElement je = jo.get("data");
            if (je == null) {
                return null;
            }
            // Maps the whole root object rather than the "data" member, so the bean's fields are
            // matched against the top-level keys.
            good = JsonUtils.deserialize(jo, GoodDetailBean.class);
            // good is already set at this point, so if "domain" is absent the resulting exception
            // is caught, the parsed bean is still returned, and SHARE_HOST keeps its old value.
            String domain= jo.get("domain").getAsString();
            // Static shared state: every later reader of Urls.SHARE_HOST sees this response's
            // domain.
            Urls.SHARE_HOST  =domain;
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return good;

    }
    /**
     * 读取BoutiqueBeans列表
     */
    public static List<BoutiqueBean> readJsonBoutiqueBeans(String res) {
        List<BoutiqueBean> list = new ArrayList<BoutiqueBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonObject jo= parser.parse(res).getAsJsonObject();
            JsonElement je = jo.get("data");
            if (je == null) {
                return null;
            }
            JsonArray jsonArray = je.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject item = jsonArray.get(i).getAsJsonObject();
                if (!item.has("imgextra")) {
                    BoutiqueBean good = JsonUtils.deserialize(item, BoutiqueBean.class);
                    list.add(good);
                }
            }
            // A missing "domain" is checked here, so the list is still returned and SHARE_HOST is
            // left alone. This runs only after all elements are mapped, so a failure on any
            // element also leaves the host unchanged.
            if(jo.get("domain")!=null){
                Urls.SHARE_HOST = jo.get("domain").getAsString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;

    }

    /**
     * 读取FeatureBeans列表
     */
    public static List<FeatureBean> readJsonFeatureBeans(String res) {
        // Same contract as the category reader, producing FeatureBean items.
        List<FeatureBean> list = new ArrayList<FeatureBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonElement je = parser.parse(res).getAsJsonObject().get("data");
            if (je == null) {
                return null;
            }
            JsonArray jsonArray = je.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jo = jsonArray.get(i).getAsJsonObject();
                if (!jo.has("imgextra")) {
                    FeatureBean good = JsonUtils.deserialize(jo, FeatureBean.class);
                    list.add(good);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;

    }


    /**
     * 读取CouponUrlBean
     */
    public static CouponUrlBean readCouponUrlBeans(String res) {
        CouponUrlBean good = null;
        try {
            JsonParser parser = new JsonParser();
            JsonElement je = parser.parse(res).getAsJsonObject().get("data");
            if (je == null) {
                return null;
            }
            // Expects "data" to be a single object; an array there throws, the exception is
            // caught, and null is returned.
            good= JsonUtils.deserialize(
                    je.getAsJsonObject(), CouponUrlBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return good;
    }
    /**
     * 读取FeatureContentBean
     */
    public static FeatureContentBean readFeatureContentBeans(String res) {
        FeatureContentBean bean = null;
        try {
            JsonParser parser = new JsonParser();
            JsonObject jo = parser.parse(res).getAsJsonObject();
            JsonElement je = jo.get("data");
            if (je == null) {
                return null;
            }
            bean= JsonUtils.deserialize(
                    je.getAsJsonObject(), FeatureContentBean.class);
            // Set only after the bean is mapped, so a mapping failure leaves SHARE_HOST unchanged.
            if(jo.get("domain")!=null){
                Urls.SHARE_HOST = jo.get("domain").getAsString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return bean;
    }


}
