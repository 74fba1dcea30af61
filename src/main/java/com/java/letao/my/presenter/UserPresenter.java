package com.java.letao.my.presenter;

//用户信息
public interface UserPresenter {
    /*调用model获取用户信息*/
    void loadUser(String uid);//uid
}
