/*
 * Static helpers that parse a server reply string with Gson's JsonParser and map it to beans
 * through JsonUtils.deserialize. Most readers first require a "data" member and return null
 * without it; some then map only "data", while others map the whole reply. The list readers map
 * each element of the "data" array, skipping elements that have an "imgextra" key. Every reader
 * catches its exceptions and logs them under TAG, then returns whatever it had built so far.
 */
package com.java.letao.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.java.letao.beans.AppImageBean;
import com.java.letao.beans.CheckVersionsBean;
import com.java.letao.beans.LoginBean;
import com.java.letao.beans.OrderBean;
import com.java.letao.beans.OrderDetailBean;
import com.java.letao.beans.PayRecordBean;
import com.java.letao.beans.PaymentViewBean;
import com.java.letao.beans.RegisterBean;
import com.java.letao.beans.SysMessageBean;
import com.java.letao.beans.UserBean;
import com.java.letao.utils.JsonUtils;
import com.java.letao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON数据解析
 */
public class MyJsonUtils {

    /**
     * The tag used by every log call in this class.
     */
    private static final String TAG = "HomeJsonUtils";

    /**
     * Returns null when "data" is missing or "code" is 2; a reply without "code" also ends as
     * null, because the resulting exception is caught while user is still null.
     */
    public static UserBean readJsonUserDetailBeans(String res){

        UserBean user=null;
        try {
            JsonParser parser=new JsonParser();
            JsonObject jsonObj=parser.parse(res).getAsJsonObject();


            JsonElement jsonElement=jsonObj.get("data");
            int code=jsonObj.get("code").getAsInt();

            if (jsonElement==null||code==2){
                return null;
            }
            user=JsonUtils.deserialize(jsonElement.getAsJsonObject(),UserBean.class);

        } catch (Exception e){
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return user;
    }

    /**
     * Unlike the user reader, this one does not check "code"; only a missing "data" gives null.
     */
    public static OrderBean.MoreOrderCountBean readJsonMoreOrderCountBeans(String res){

        OrderBean.MoreOrderCountBean bean=null;
        try {
            JsonParser parser=new JsonParser();
            JsonObject jsonObj=parser.parse(res).getAsJsonObject();

            JsonElement jsonElement=jsonObj.get("data");
            if (jsonElement==null){
                return null;
            }
            bean=JsonUtils.deserialize(jsonElement.getAsJsonObject(),OrderBean.MoreOrderCountBean.class);

        } catch (Exception e){
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return bean;
    }

    /**
     * Returns null when "data" is missing and an empty list for an empty array. If "data" is an
     * object rather than an array, getAsJsonArray throws, and the empty list is returned from the
     * catch; a failure partway through keeps the elements mapped before it.
     */
    public static List<OrderDetailBean> readJsonMoreDetailBeans(String res) {
        List<OrderDetailBean> list = new ArrayList<>();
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
                // Elements that carry an "imgextra" key are dropped, so the list can be shorter
                // than the array.
                if (!jo.has("imgextra")) {
                    list.add(JsonUtils.deserialize(jo, OrderDetailBean.class));
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;
    }

    /**
     * Follows the same steps as readJsonMoreDetailBeans, mapping to MoreOrderBean.
     */
    public static List<OrderBean.MoreOrderBean> readJsonMoreOrderBeans(String res) {
        List<OrderBean.MoreOrderBean> list = new ArrayList<>();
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
                if (!jo.has("imgextra")) {
                    list.add(JsonUtils.deserialize(jo, OrderBean.MoreOrderBean.class));
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;
    }


    /**
     * Follows the same steps as readJsonMoreDetailBeans, mapping to SysMessageBean.
     */
    public static List<SysMessageBean> readJsonSysMessageBeans(String res) {
        List<SysMessageBean> list = new ArrayList<>();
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
                if (!jo.has("imgextra")) {
                    list.add(JsonUtils.deserialize(jo, SysMessageBean.class));
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return list;
    }

    public static PaymentViewBean readJsonPaymentViewBean(String res){

        PaymentViewBean bean=null;
        try {
            JsonParser parser=new JsonParser();
            JsonObject jsonObj=parser.parse(res).getAsJsonObject();


            JsonElement jsonElement=jsonObj.get("data");

            if (jsonElement==null){
                return null;
            }
            bean=JsonUtils.deserialize(jsonElement.getAsJsonObject(),PaymentViewBean.class);
        } catch (Exception e){
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return bean;
    }

    /**
     * Returns the reply's "code" as a string, and only when "data" is present; "data" itself is
     * not read. Example: a reply whose "code" is 0 and which has a "data" member gives "0".
     */
    public static String readJsonPaymentBean(String res){

        String str=null;
        try {
            JsonParser parser=new JsonParser();
            JsonObject jsonObj=parser.parse(res).getAsJsonObject();


            JsonElement jsonElement=jsonObj.get("data");

            if (jsonElement==null){
                return null;
            }
            str=jsonObj.get("code").getAsString();
        } catch (Exception e){
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return str;
    }


    /**
     * Starts from a new bean, so a reply that fails to parse or map yields an empty LoginBean
     * rather than null.
     */
    public static LoginBean readJsonLoginBean(String res){

        LoginBean bean=new LoginBean();
        try {
            JsonParser parser=new JsonParser();
            JsonObject jsonObj=parser.parse(res).getAsJsonObject();

            if (jsonObj==null){
                return null;
            }
            // The code is parsed from the element's JSON text: a numeric 2 gives "2" and parses,
            // but a quoted "2" keeps its quotes, so parseInt throws and the empty bean is
            // returned.
            int code = Integer.parseInt(jsonObj.get("code").toString());
            // Code 2 returns a bean holding only that code; any other code maps the whole reply.
            if (2==code) {
                bean.setCode(code);
                return bean;
            }
            bean=JsonUtils.deserialize(jsonObj,LoginBean.class);
        } catch (Exception e){
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return bean;
    }

    /**
     * A nonzero code maps the whole reply, while code 0 returns a new bean holding only the code.
     */
    public static RegisterBean readJsonRegisterBean(String res){
        RegisterBean bean=new RegisterBean();
        // Declared before the try, so the catch block can still read this reply's object and code.
        JsonObject jsonObj=null;
        int code=0;
        try {
            JsonParser parser=new JsonParser();
             jsonObj=parser.parse(res).getAsJsonObject();
            if (jsonObj==null){
                return null;
            }
            code = Integer.parseInt(jsonObj.get("code").toString());
            if (0!=code){
               bean=JsonUtils.deserialize(jsonObj,RegisterBean.class);
            }else {
                bean.setCode(code);
            }
        } catch (Exception e){
            // An input that never parsed to an object gives null; otherwise the bean that is
            // returned is the new one, unless mapping had already succeeded, now carrying msg and
            // code. Code is still 0 if the failure came before the code was read.
            if (jsonObj==null){
                return null;
            }
                // A string "msg" is copied without its quotes; a reply without one leaves it unset.
                if (jsonObj.get("msg") instanceof JsonPrimitive) {
                    bean.setMsg(jsonObj.get("msg").getAsString());
                }
                bean.setCode(code);

            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return bean;
    }


    /**
     * Requires "data" to be present but maps the whole reply, not just "data".
     */
    public static PayRecordBean readJsonPayRecordViewBean(String res){

        PayRecordBean bean=null;
        try {
            JsonParser parser=new JsonParser();
            JsonObject jsonObj=parser.parse(res).getAsJsonObject();


            JsonElement jsonElement=jsonObj.get("data");

            if (jsonElement==null){
                return null;
            }
            bean=JsonUtils.deserialize(jsonObj,PayRecordBean.class);
        } catch (Exception e){
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return bean;
    }
    /**
     * Like readJsonPayRecordViewBean, this checks for "data" and then maps the whole reply.
     */
    public static AppImageBean readJsonAppImageBean(String res){

        AppImageBean bean=null;
        try {
            JsonParser parser=new JsonParser();
            JsonObject jsonObj=parser.parse(res).getAsJsonObject();


            JsonElement jsonElement=jsonObj.get("data");

            if (jsonElement==null){
                return null;
            }
            bean=JsonUtils.deserialize(jsonObj,AppImageBean.class);
        } catch (Exception e){
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return bean;
    }

    /**
     * Has no "data" check; the whole reply is mapped, and null is returned only when parsing or
     * mapping fails.
     */
    public static CheckVersionsBean readJsonCheckVersionsBean(String res){

        CheckVersionsBean bean=null;
        try {
            JsonParser parser=new JsonParser();
            JsonObject jsonObj=parser.parse(res).getAsJsonObject();

            if (jsonObj==null){
                return null;
            }
            bean=JsonUtils.deserialize(jsonObj,CheckVersionsBean.class);
        } catch (Exception e){
            LogUtils.e(TAG, "readJsonNewsBeans error", e);
        }
        return bean;
    }


}
