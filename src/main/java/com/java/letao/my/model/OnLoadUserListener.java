package com.java.letao.my.model;

import com.java.letao.beans.UserBean;

//我的
public interface OnLoadUserListener {
    /*获取用户信息*/
    void onSuccess(UserBean user);
    /*请求数据失败*/
    void onFailure(String msg, Exception e);
}
