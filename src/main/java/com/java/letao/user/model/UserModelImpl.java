/*
 * Sends signed form posts for the user side of the app through OkHttpUtils and hands the parsed
 * replies to listener callbacks. Every method follows one pattern: build a Param list of request
 * fields, add a timeStamp from DateUtil.getDateTime, compute a signature over a chosen subset of
 * those fields, append it as the sign param, then post. Most methods sign a list of
 * name-plus-value strings with StringUtils.getSign, always with timeStamp first; loadpayment and
 * loadId pass a HashMap to StringUtils.getMapSign instead. Replies arrive in an anonymous
 * ResultCallback whose onSuccess parses the body with MyJsonUtils or Gson and calls the listener,
 * while onFailure forwards the exception with a fixed message. The class has no fields, so calls
 * share no state.
 */
package com.java.letao.user.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.java.letao.beans.AppImageBean;
import com.java.letao.beans.CheckVersionsBean;
import com.java.letao.beans.LoginBean;
import com.java.letao.beans.OrderBean;
import com.java.letao.beans.OrderDetailBean;
import com.java.letao.beans.SysMessageBean;
import com.java.letao.beans.UserBean;
import com.java.letao.user.MyJsonUtils;
import com.java.letao.utils.DateUtil;
import com.java.letao.utils.OkHttpUtils;
import com.java.letao.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each method builds its own request list, signature and callback, so one instance can run several
 * requests at once without them touching each other's data.
 */
public class UserModelImpl implements UserModel {

    /**
     * Posts openId with a timeStamp and sign, and hands the parsed UserBean to the listener.
     */
    @Override
    public void loadUser(String url, String openId,
                         final OnLoadUserListener listener) {

        // Holds the form fields in the order they are sent; sign is always added last, after every
        // field it covers.
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // MyJsonUtils turns the raw reply body into a UserBean before the listener sees
                // it.
                UserBean user = MyJsonUtils.readJsonUserDetailBeans(response);
                listener.onSuccess(user);

            }
            @Override
            public void onFailure(Exception e) {
                // Failures carry the same fixed message in every method of this class, so the
                // exception is what tells them apart.
                listener.onFailure("load home list failure.", e);
            }

        };

        // The time string is read once into a local so the sent timeStamp field and the signed
        // entry carry the same value.
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        params.add(new OkHttpUtils.Param("openId", openId));

        List<String> list = new ArrayList<>();
        // Each signed entry is the field name joined to its value with no separator, e.g. openId
        // "abc" becomes "openIdabc"; a null value turns into the text "null", as in "openIdnull".
        list.add("timeStamp" + timeStamp);
        list.add("openId" +openId);
        String s = StringUtils.getSign(list);
        // The sign field itself is not part of the signed list, and it is added only after every
        // signed value is fixed.
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

    /**
     * Posts the paging and filter fields for an order list and hands the MyJsonUtils result to
     * onSuccessMoreOrder.
     */
    @Override
    public void loadMoreOrder(String url, String uid ,String date ,String limit ,String page ,String keyword ,String type,
                              final OnLoadOrderListener listener) {

        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // The parsed list goes straight to the listener with no extra check in between.
                listener.onSuccessMoreOrder(MyJsonUtils.readJsonMoreOrderBeans(response));

            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("date", date));
        params.add(new OkHttpUtils.Param("limit", limit));
        params.add(new OkHttpUtils.Param("page", page));
        params.add(new OkHttpUtils.Param("keyword", keyword));
        // type is sent with the other fields but is left out of the signed list built below.
        params.add(new OkHttpUtils.Param("type", type));

        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));

        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" +uid);
        list.add("date" + date);
        list.add("limit" + limit);
        list.add("page" + page);
        list.add("keyword" + keyword);
        // getSign receives six entries in this order: timeStamp first, then uid, date, limit, page
        // and keyword.
        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }
    /**
     * Posts uid, date and type for order counts and passes the parsed MoreOrderCountBean to
     * onSuccessMoreOrderCount.
     */
    @Override
    public void loadMoreOrderCount(String url, String uid, String date, String type,
                                   final OnLoadOrderListener listener) {

        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // The count bean is a nested type of OrderBean, read by its own MyJsonUtils
                // method.
                OrderBean.MoreOrderCountBean bean = MyJsonUtils.readJsonMoreOrderCountBeans(response);
                listener.onSuccessMoreOrderCount(bean);

            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("date", date));
        // type is sent but not signed; the signed list below holds only timeStamp, uid and date,
        // in that order.
        params.add(new OkHttpUtils.Param("type", type));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" +uid);
        list.add("date" + date);
        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }
    /**
     * Posts the order detail query fields and hands the parsed OrderDetailBean list to
     * onSuccessOrderDetail.
     */
    @Override
    public void loadOrderDetails(String url, String uid, String mid, String orderNo,
                                 String page, String limit, String date, String type,
                                 final OnLoadOrderDetailListener listener) {

        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                List<OrderDetailBean> bean = MyJsonUtils.readJsonMoreDetailBeans(response);
                listener.onSuccessOrderDetail(bean);

            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        // Seven fields are sent here, with mid placed after date in the request and type last
        // before timeStamp.
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("orderNo", orderNo));
        params.add(new OkHttpUtils.Param("page", page));
        params.add(new OkHttpUtils.Param("limit", limit));
        params.add(new OkHttpUtils.Param("date", date));
        params.add(new OkHttpUtils.Param("mid", mid));
        params.add(new OkHttpUtils.Param("type", type));

        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        // Every sent field except type is signed here. The list order differs from the params
        // order above, and getSign receives the entries in the order they are added.
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("orderNo" + orderNo);
        list.add("page" + page);
        list.add("limit" + limit);
       list.add("date" + date);
        list.add("mid" + mid);

        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }
    /**
     * Posts uid with paging values for system messages and passes the parsed SysMessageBean list
     * to the listener.
     */
    @Override
    public void loadSysMessage(String url, String uid, String page, String limit ,
                               final OnLoadSysMessageListener listener) {

        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // Parsing happens inside the callback, so the listener receives a ready list
                // rather than raw JSON.
                List<SysMessageBean> bean = MyJsonUtils.readJsonSysMessageBeans(response);
                listener.onSuccess(bean);
            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("page", page));
        params.add(new OkHttpUtils.Param("limit", limit));

        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));

        // Here the signed entries follow the same order as the sent params, after the leading
        // timeStamp.
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" +uid);
        list.add("page" + page);
        list.add("limit" + limit);
        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }
    /**
     * Posts an openid for login and passes the parsed LoginBean to the listener.
     */
    @Override
    public void loadwxlogin(String url, String openid,
                            final OnLoadLoginListener listener) {

        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                LoginBean bean = MyJsonUtils.readJsonLoginBean(response);
                listener.onSuccess(bean);
            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        // This request uses the lowercase key "openid", and the signed entry below uses the same
        // spelling, so the key and its signed name stay in step.
        params.add(new OkHttpUtils.Param("openid", openid));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("openid" +openid);
        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }
    /**
     * Posts the registration fields and passes the parsed register bean to the listener.
     */
    @Override
    public void loadRegister(String url, String openId, String unionId,
                             String phone, String nickName, String userPicture, String invitationCode,
                             String password, final OnLoadRegisterListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // readJsonRegisterBean is shared with loadLogin, so both paths hand the listener
                // the same bean type.
                listener.onSuccess(MyJsonUtils.readJsonRegisterBean(response));

            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("openId", openId));
        params.add(new OkHttpUtils.Param("unionId", unionId));
        params.add(new OkHttpUtils.Param("phone", phone));
        params.add(new OkHttpUtils.Param("nickName", nickName));
        params.add(new OkHttpUtils.Param("userPicture", userPicture));
        params.add(new OkHttpUtils.Param("invitationCode", invitationCode));
        params.add(new OkHttpUtils.Param("password", password));

        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        // All seven sent fields are signed, after timeStamp, in the same order they were added to
        // params, giving eight entries in all.
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("openId" + openId);
        list.add("unionId" + unionId);
        list.add("phone" + phone);
        list.add("nickName" + nickName);
        list.add("userPicture" + userPicture);
        list.add("invitationCode" + invitationCode);
        list.add("password" + password);
        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

    /**
     * Posts uid and openid to fetch payment view data and passes the parsed bean to the listener.
     */
    @Override
    public void loadpaymentView(String url, String uid, String openid, final OnLoadPaymentListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                listener.onSuccess(MyJsonUtils.readJsonPaymentViewBean(response));

            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("uid", uid));
        // The openid argument is sent under the key "openId", and the signed entry below uses that
        // key too.
        params.add(new OkHttpUtils.Param("openId", openid));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("openId" + openid);
         String s = StringUtils.getSign(list);


        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

    /**
     * Posts a payment request with money and account details and reports the reply's code and msg
     * to the listener.
     */
    @Override
    public void loadpayment(String url, String uid, String money, String openid, String account, String accountName,
                            final OnLoadPaymentListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // Gson reads the reply directly here instead of MyJsonUtils; both code and msg are
                // taken as strings whatever their JSON type.
                JsonParser parser=new JsonParser();
                JsonObject jsonObj=parser.parse(response).getAsJsonObject();
                // JsonObject.get returns null when a key is missing, so a reply without code or
                // msg makes the following getAsString call throw inside this callback.
                String code =jsonObj.get("code").getAsString();
                String msg =jsonObj.get("msg").getAsString();
                listener.onSuccess(code,msg);

            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        // Five fields are sent, with openid again sent under the key "openId" to match the map
        // entry below.
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("money", money));
        params.add(new OkHttpUtils.Param("openId", openid));
        params.add(new OkHttpUtils.Param("account", account));
        params.add(new OkHttpUtils.Param("accountName", accountName));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        // Signing here uses a name-to-value map passed to getMapSign instead of the "name"+"value"
        // strings used elsewhere. A HashMap has no defined iteration order, so the order of the
        // puts below never reaches getMapSign.
        HashMap<String, String> map = new HashMap<>();
        map.put("timeStamp" , timeStamp);
        map.put("uid" ,uid);
        map.put("money" ,money);
        map.put("openId" ,openid);
        map.put("account" ,account);
        map.put("accountName",accountName);

        String s = StringUtils.getMapSign(map);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

    /**
     * Posts the current and new passwords for uid and passes the reply's code string to the
     * listener.
     */
    @Override
    public void loadUpPassword(String url, String uid, String password, String newPassword,
                               String onceNewPassword, final OnLoadStirngListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Only the code field is read from the reply; a body that is not a JSON object
                // makes getAsJsonObject throw.
                JsonParser parser=new JsonParser();
                JsonObject jsonObj=parser.parse(response).getAsJsonObject();
                String code =jsonObj.get("code").getAsString();
                listener.onSuccess(code);

              }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("password", password));
        // newPassword goes out as "nPassword" and onceNewPassword as "oncePassword", and the
        // signed entries below use the same short keys.
        params.add(new OkHttpUtils.Param("nPassword", newPassword));
        params.add(new OkHttpUtils.Param("oncePassword", onceNewPassword));

        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));

        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" + uid);
        list.add("password" + password);
        list.add("nPassword" + newPassword);
        list.add("oncePassword" + onceNewPassword);

        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

    /**
     * Posts openId, uid and paging values for payment records and passes the parsed bean to the
     * listener.
     */
    @Override
    public void loadPayrecord(String url, String uid, String openId, String page, String limit,
                              final OnLoadPayRecordListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // The parsed record view from MyJsonUtils goes to the listener unchanged.
                listener.onSuccess(MyJsonUtils.readJsonPayRecordViewBean(response));
            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("openId", openId));
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("page", page));
        params.add(new OkHttpUtils.Param("limit", limit));

        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        // The signed order differs from the params order: after timeStamp it is openId, page,
        // limit and then uid, while params hold openId, uid, page, limit.
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("openId" + openId);
        list.add("page" + page);
        list.add("limit" + limit);
        list.add("uid" + uid);

        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

    /**
     * Posts an imageType and passes the parsed AppImageBean to the listener.
     */
    @Override
    public void loadAppImage(String url, String imageType, final OnLoadAppImageListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // The bean comes from MyJsonUtils and is passed on without further checks.
                AppImageBean bean = MyJsonUtils.readJsonAppImageBean(response);
                listener.onSuccess(bean);

            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("imageType", imageType));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        // Only timeStamp and imageType are signed, matching the two fields sent.
        list.add("timeStamp" + timeStamp);
        list.add("imageType" +imageType);
        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

    /**
     * Posts an apptype to check versions and passes the parsed CheckVersionsBean to the listener.
     */
    @Override
    public void loadCheckVersions(String url, String apptype, final OnLoadCheckVersionsListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                CheckVersionsBean bean = MyJsonUtils.readJsonCheckVersionsBean(response);
                listener.onSuccess(bean);

            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("apptype", apptype));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        // The key is the lowercase "apptype" both in the request and in its signed entry.
        list.add("apptype" +apptype);
        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

    /**
     * Posts phone and password for login and reuses OnLoadRegisterListener, so its listener
     * receives the same bean type as registration.
     */
    @Override
    public void loadLogin(String url, String phone, String password, final OnLoadRegisterListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                // The reply is read as a register bean, the same parsing used by loadRegister.
                listener.onSuccess(MyJsonUtils.readJsonRegisterBean(response));

            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        params.add(new OkHttpUtils.Param("phone", phone));
        params.add(new OkHttpUtils.Param("password", password));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        // Both sent fields are signed after timeStamp, phone first and then password, matching the
        // params order.
        list.add("timeStamp" + timeStamp);
        list.add("phone" +phone);
        list.add("password" + password);
        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

    /**
     * Posts uid and passes the text found at data.content in the reply to the listener.
     */
    @Override
    public void loadgetFloatContent(String url, String uid, final OnLoadStirngListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                JsonParser parser=new JsonParser();
                // The path is followed step by step: a reply lacking data or content makes get
                // return null and the next call throw, so the listener is not called.
                String content =parser.parse(response).getAsJsonObject().get("data").getAsJsonObject().get("content").getAsString();

                listener.onSuccess(content);

            }
            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        // Only uid and timeStamp are sent before the sign, and both are signed.
        params.add(new OkHttpUtils.Param("uid", uid));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        List<String> list = new ArrayList<>();
        list.add("timeStamp" + timeStamp);
        list.add("uid" +uid);
        String s = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", s));
        // posts to a fixed endpoint; the url argument is not used
        OkHttpUtils.post("https://app.mall.example/home.php?s=AppInterface/getFloatContent", callback ,params);
    }

    /**
     * Posts uid, name and two image values and passes the reply's msg text to the listener.
     */
    @Override
    public void loadId(String url, String uid, String name, String images1, String images2, final OnLoadStirngListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        //请求成功后的回调
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {

                JsonParser parser=new JsonParser();
                JsonObject jsonObj=parser.parse(response).getAsJsonObject();
                jsonObj.get("code").getAsString();
                // The listener receives only msg; the reply's code does not reach it.
                String msg =jsonObj.get("msg").getAsString();

                listener.onSuccess(msg);

            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }

        };
        // Four fields are sent, with the two image values under the keys "images1" and "images2".
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("name", name));
        params.add(new OkHttpUtils.Param("images1", images1));
        params.add(new OkHttpUtils.Param("images2", images2));
        String timeStamp = DateUtil.getDateTime();
        params.add(new OkHttpUtils.Param("timeStamp", timeStamp));
        // The signing map holds only timeStamp, uid and name, so images1 and images2 are sent but
        // not signed.
        HashMap<String, String> map = new HashMap<>();
        map.put("timeStamp" , timeStamp);
        map.put("uid" ,uid);
        map.put("name" ,name);
        // getMapSign takes the map as a whole, so the order of the puts above never reaches it.
        String s = StringUtils.getMapSign(map);
        params.add(new OkHttpUtils.Param("sign", s));
        OkHttpUtils.post(url, callback ,params);
    }

}
