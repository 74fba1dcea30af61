/*
 * Parses the flash-sale server responses with Gson into FastBean types: one method gives the list
 * of hour slots, the other the goods payload for a slot. Both catch any parsing exception and only
 * log it, so a caller can receive null or a partial result. The goods parser also updates the
 * global share host.
 */
package com.java.letao.fast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.java.letao.beans.FastBean;
import com.java.letao.commons.Urls;
import com.java.letao.utils.JsonUtils;
import com.java.letao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FastJsonUtils {
    private static final String TAG = "FastJsonUtils";

    /**
     * 读取限时抢购时段列表
     *
     * @param res 网络返回的Json数据
     * @return 时段列表，没有data字段时为null
     */
    public static List<FastBean.FastByHourBean> readJsonFastHuorBeans(String res) {
        List<FastBean.FastByHourBean> list = new ArrayList<FastBean.FastByHourBean>();
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(res).getAsJsonObject();
            JsonElement jsonElement = jsonObj.get("data");
            if (jsonElement == null) {
                return null;
            }
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jo = jsonArray.get(i).getAsJsonObject();
                // Entries with an "imgextra" key are skipped; every other array element is
                // deserialized as an hour slot.
                if (!jo.has("imgextra")) {
                    FastBean.FastByHourBean good = JsonUtils.deserialize(jo, FastBean.FastByHourBean.class);
                    list.add(good);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;
    }
    /**
     * 读取限时抢购商品结果，同时更新分享域名
     *
     * @param res 网络返回的Json数据
     * @return 商品数据，没有data字段或code为2时为null
     */
    public static FastBean.FastBuyGoodsBean readJsonFastGoodsBeans(String res) {
        FastBean.FastBuyGoodsBean goodsBean = null;
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(res).getAsJsonObject();
            JsonElement jsonElement = jsonObj.get("data");
            // A missing "code" field throws here, and the catch then turns that into a null
            // result.
            int code = jsonObj.get("code").getAsInt();
            // A response with code 2 is treated the same as one without data.
            if (jsonElement == null || code == 2) {
                return null;
            }
            // The whole top-level object, not only "data", is deserialized into the goods bean.
            goodsBean = JsonUtils.deserialize(jsonObj, FastBean.FastBuyGoodsBean.class);
            // The host changes only when the response has a "domain" field; otherwise the previous
            // host is kept.
            if (jsonObj.get("domain") != null) {
                Urls.SHARE_HOST = jsonObj.get("domain").getAsString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return goodsBean;
    }
}
