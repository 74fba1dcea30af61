/*
 * Sends the user and order requests and routes each response back to a presenter. Every method
 * follows the same steps: build a callback that parses the body with MyJsonUtils and forwards the
 * result, add the named parameters, add a sign from StringUtils.getSign over "name"+"value"
 * strings, then post. The parsed value is forwarded even when it is null, so listeners must handle
 * null; transport failures reach onFailure with a fixed message.
 */
package com.java.letao.my.model;

import com.java.letao.beans.OrderBean;
import com.java.letao.beans.OrderDetailBean;
import com.java.letao.beans.UserBean;
import com.java.letao.my.MyJsonUtils;
import com.java.letao.utils.OkHttpUtils;
import com.java.letao.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserModelImpl implements UserModel{

    /**
     * 获取用户信息
     * @param uid  用户id
     * @param listener 返回
     */
    @Override
    public void loadUser(String url, String uid, final OnLoadUserListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                UserBean user = MyJsonUtils.readJsonUserDetailBeans(response);
                // The user is null when "data" is missing or the body fails to parse; the listener
                // is still called with it.
                listener.onSuccess(user);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        // Each sign input joins the name and value with no separator, e.g. uid "42" gives the
        // single entry "uid42"; a null uid becomes "uidnull" through string concatenation.
        List<String> list = new ArrayList<String>();
        list.add("uid" + uid);
        String sign = StringUtils.getSign(list);
        // Added only after getSign has run over the data fields, so the sign is not among its own
        // inputs.
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, callback, params);
    }

    /**
     * 加载订单
     * @param uid 用户id
     * @param date 日期
     * @param limit 每页条数
     * @param page 当前页面
     * @param keyword 搜索关键词
     */
    @Override
    public void loadMoreOrder(String url, String uid, String date, String limit, String page, String keyword, final OnLoadOrderListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Null when the body lacks "data"; otherwise a list that may be empty or, after a
                // failed element, shorter than the array.
                List<OrderBean.MoreOrderBean> orders = MyJsonUtils.readJsonMoreOrderBeans(response);
                listener.onSuccessMoreOrder(orders);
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
        // Entries follow the parameter order above; with uid "7", date "d1", limit "10", page "1"
        // and keyword "k" the list is "uid7", "dated1", "limit10", "page1", "keywordk".
        List<String> list = new ArrayList<String>();
        list.add("uid" + uid);
        list.add("date" + date);
        list.add("limit" + limit);
        list.add("page" + page);
        list.add("keyword" + keyword);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, callback, params);
    }

    /**
     * 加载订单数量
     */
    @Override
    public void loadMoreOrderCount(String url, String uid, String date, final OnLoadOrderListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                OrderBean.MoreOrderCountBean bean = MyJsonUtils.readJsonMoreOrderCountBeans(response);
                // The count bean is forwarded without a null check; it is null when "data" is
                // absent or parsing failed.
                listener.onSuccessMoreOrderCount(bean);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("date", date));
        // Only uid and date are signed here, matching the two data parameters.
        List<String> list = new ArrayList<String>();
        list.add("uid" + uid);
        list.add("date" + date);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, callback, params);
    }

    /**
     * 加载订单详情
     */
    @Override
    public void loadOrderDetails(String url, String uid, String orderNo, String page, String limit, String date, final OnLoadOrderDetailListener listener) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        OkHttpUtils.ResultCallback<String> callback = new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                List<OrderDetailBean> bean = MyJsonUtils.readJsonMoreDetailBeans(response);
                // A null list reaches the listener when the response has no "data" key.
                listener.onSuccessOrderDetail(bean);
            }

            @Override
            public void onFailure(Exception e) {
                listener.onFailure("load home list failure.", e);
            }
        };
        params.add(new OkHttpUtils.Param("uid", uid));
        params.add(new OkHttpUtils.Param("orderNo", orderNo));
        params.add(new OkHttpUtils.Param("page", page));
        params.add(new OkHttpUtils.Param("limit", limit));
        params.add(new OkHttpUtils.Param("date", date));
        // One entry per data parameter in the same order, so the sign covers every field sent
        // except itself.
        List<String> list = new ArrayList<String>();
        list.add("uid" + uid);
        list.add("orderNo" + orderNo);
        list.add("page" + page);
        list.add("limit" + limit);
        list.add("date" + date);
        String sign = StringUtils.getSign(list);
        params.add(new OkHttpUtils.Param("sign", sign));
        OkHttpUtils.post(url, callback, params);
    }
}
