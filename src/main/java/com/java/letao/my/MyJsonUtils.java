/*
 * Turns response text from the user and order requests into bean objects for the model's success
 * callbacks. Every method parses the text, reads the top-level "data" member and passes it to
 * JsonUtils.deserialize, either as one object or element by element from an array. Errors are
 * caught and logged under one tag, so callers get null or a possibly partial list instead of an
 * exception.
 */
package com.java.letao.my;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.java.letao.beans.OrderBean;
import com.java.letao.beans.OrderDetailBean;
import com.java.letao.beans.UserBean;
import com.java.letao.utils.JsonUtils;
import com.java.letao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyJsonUtils {
    private static final String TAG = "HomeJsonUtils";

    /**
     * 解析用户详情json
     */
    public static UserBean readJsonUserDetailBeans(String res) {
        // Stays null unless deserialization completes, so a malformed body, a non-object root or a
        // non-object "data" all end in a null result after logging.
        UserBean user = null;
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(res).getAsJsonObject();
            JsonElement jsonElement = json.get("data");
            // Gson's get returns null only for an absent key; a JSON null under "data" comes back
            // as JsonNull and fails on getAsJsonObject, reaching the catch instead.
            if (jsonElement == null) {
                return null;
            }else {
                user = JsonUtils.deserialize(jsonElement.getAsJsonObject(), UserBean.class);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return user;
    }

    /**
     * 解析订单数量
     */
    public static OrderBean.MoreOrderCountBean readJsonMoreOrderCountBeans(String res) {
        // Same contract as the user parser: null when "data" is absent or when parsing or
        // deserializing throws.
        OrderBean.MoreOrderCountBean bean = null;
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(res).getAsJsonObject();
            JsonElement jsonElement = json.get("data");
            if (jsonElement == null) {
                return null;
            }else {
                bean = JsonUtils.deserialize(jsonElement.getAsJsonObject(), OrderBean.MoreOrderCountBean.class);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return bean;
    }

    /**
     * 解析订单详情
     */
    public static List<OrderDetailBean> readJsonMoreDetailBeans(String res) {
        // Created before parsing so the catch can return what was already collected: if "data"
        // holds three elements and the third is not an object, the first two come back; a missing
        // "data" key returns null instead.
        List<OrderDetailBean> list = new ArrayList<OrderDetailBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(res).getAsJsonObject();
            JsonElement jsonElement = json.get("data");
            if (jsonElement == null) {
                return null;
            }else {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jo = jsonArray.get(i).getAsJsonObject();
                    // Elements carrying an "imgextra" key are dropped, so the list can be shorter
                    // than the array; four elements with one such entry give three beans.
                    if (!jo.has("imgextra")) {
                        list.add(JsonUtils.deserialize(jo, OrderDetailBean.class));
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;
    }

    /**
     * 解析订单
     */
    public static List<OrderBean.MoreOrderBean> readJsonMoreOrderBeans(String res) {
        // Behaves like the detail parser, including the "imgextra" skip, null on a missing "data"
        // key and the partial list kept when a later element fails.
        List<OrderBean.MoreOrderBean> list = new ArrayList<OrderBean.MoreOrderBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(res).getAsJsonObject();
            JsonElement jsonElement = json.get("data");
            if (jsonElement == null) {
                return null;
            }else {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jo = jsonArray.get(i).getAsJsonObject();
                    if (!jo.has("imgextra")) {
                        list.add(JsonUtils.deserialize(jo, OrderBean.MoreOrderBean.class));
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;
    }
}
