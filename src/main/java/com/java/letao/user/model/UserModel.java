package com.java.letao.user.model;

/**
 * Every call returns void, so the outcome reaches the caller only through the listener passed
 * last.
 */
public interface UserModel {

    /**
     * All arguments are strings, even page index and size, so swapped arguments still compile.
     * Keep the order exactly.
     */
    void loadPayrecord(String userId, String token, String pageIndex, String pageSize,
                       String type, OnLoadPayRecordListener onLoadPayRecordListener);

    /**
     * Paging arguments follow userId and token here, as in loadPayrecord and loadMoreOrder.
     */
    void loadSysMessage(String userId, String token, String pageIndex, String pageSize,
                        OnLoadSysMessageListener onLoadSysMessageListener);

    /**
     * Password change, identity submission and the float content load all report through the
     * string listener.
     */
    void loadUpPassword(String userId, String oldPw, String newPw, String code, String token,
                        OnLoadStirngListener onLoadStirngListener);

    void loadId(String userId, String token, String idCode, String name, String image,
                OnLoadStirngListener onLoadStirngListener);

    /**
     * Register and login share one listener type, so both report results the same way.
     */
    void loadRegister(String phone, String password, String code, String invitecode, String nickname, String parentid, String platformcode,
                      String source, OnLoadRegisterListener onLoadRegisterListener);

    void loadLogin(String userId, String passWord, String platformcode,
                   OnLoadRegisterListener onLoadRegisterListener);

    //我的设置
    void loadUser(String userId, String token, OnLoadUserListener onLoadUserListener);

    //我的订单
    void loadMoreOrder(String userId, String token, String pageIndex, String pageSize,
                       String status, String beginTime, String endTime, OnLoadOrderListener onLoadOrderListener);

    //我的订单
    void loadMoreOrderCount(String userId, String token, String orderid, String keyword,
                            OnLoadOrderListener onLoadOrderListener);

    //查询订单详情
    void loadOrderDetails(String userId, String token, String pageIndex, String pageSize,
                          String status, String address, String search1, String search2,
                          OnLoadOrderDetailListener onLoadOrderDetailListener);

    //查询版本信息
    void loadCheckVersions(String userId, String token,
                           OnLoadCheckVersionsListener onLoadCheckVersionsListener);

    void loadgetFloatContent(String userId, String token, OnLoadStirngListener onLoadStirngListener);

    //微信App支付
    void loadpayment(String userId, String token, String orderId, String servtype,
                   String sid, String paytype, OnLoadPaymentListener onLoadPaymentListener);

    //微信回调
    void loadpaymentView(String orderId, String servtype,
                         String sid, OnLoadPaymentListener onLoadPaymentListener);

    //微信登陆验证
    void loadwxlogin(String openid, String paytype, OnLoadLoginListener onLoadLoginListener);

    //修改头像
    void loadAppImage(String userId, String token, OnLoadAppImageListener onLoadAppImageListener);
}
