/*
 * Declares the user-side loading operations of the model layer, from payment records, messages,
 * orders and versions to password, identity, registration, login and payment. Every method takes
 * the endpoint url as its first argument and all String values after it, returns void, and gives
 * its outcome to the listener passed as the last argument instead of a return value. Several
 * operations reuse one listener type, so callers must tell calls apart by which method they
 * invoked.
 */
package com.java.letao.user.model;

public interface UserModel {

    /**
     * openId sits between uid and page here, so page and limit take different positions than in
     * loadSysMessage.
     */
    void loadPayrecord(String url, String uid, String openId, String page,
                       String limit, OnLoadPayRecordListener onLoadPayRecordListener);

    /**
     * Here page and limit come right after url and uid.
     */
    void loadSysMessage(String url, String uid, String page, String limit,
                        OnLoadSysMessageListener onLoadSysMessageListener);

    /**
     * The current password and two new-password strings go in, and the result comes back only as a
     * String message.
     */
    void loadUpPassword(String url, String uid, String password, String newPassword, String onceNewPassword,
                        OnLoadStirngListener onLoadStirngListener);

    /**
     * A name and two image strings are sent for the given uid, and the result is reported as a
     * String.
     */
    void loadId(String url, String uid, String name, String images1, String images2,
                OnLoadStirngListener onLoadStirngListener);

    /**
     * Registration shares OnLoadRegisterListener with loadLogin, so both report through the same
     * callback type.
     */
    void loadRegister(String url, String openId, String unionId, String phone, String nickName, String userPicture, String invitationCode,
                      String password, OnLoadRegisterListener onLoadRegisterListener);

    void loadLogin(String url, String phone, String password,
                   OnLoadRegisterListener onLoadRegisterListener);

    //我的设置
    void loadUser(String url, String openId, OnLoadUserListener onLoadUserListener);

    //我的订单
    void loadMoreOrder(String url, String uid, String date, String limit,
                       String page, String keyword, String type, OnLoadOrderListener onLoadOrderListener);

    //我的订单
    void loadMoreOrderCount(String url, String uid, String date, String type,
                            OnLoadOrderListener onLoadOrderListener);

    //查询订单详情
    void loadOrderDetails(String url, String uid, String mid, String orderNo,
                          String page, String limit, String date, String type,
                          OnLoadOrderDetailListener onLoadOrderDetailListener);

    //查询版本信息
    void loadCheckVersions(String url, String apptype,
                           OnLoadCheckVersionsListener onLoadCheckVersionsListener);

    /**
     * Reuses the same String listener type as loadUpPassword and loadId.
     */
    void loadgetFloatContent(String url, String uid, OnLoadStirngListener onLoadStirngListener);

    //微信App支付
    void loadpayment(String url, String uid, String money, String openid,
                   String account, String accountName, OnLoadPaymentListener onLoadPaymentListener);

    //微信回调
    void loadpaymentView(String url, String uid,
                         String openid, OnLoadPaymentListener onLoadPaymentListener);

    //微信登陆验证
    void loadwxlogin(String url, String openid, OnLoadLoginListener onLoadLoginListener);

    //修改头像
    void loadAppImage(String url, String imageType, OnLoadAppImageListener onLoadAppImageListener);
}
