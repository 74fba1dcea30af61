/*
 * Result of a system-message load: the SysMessageBean list, or a message and exception.
 */
package com.java.letao.user.model;

import com.java.letao.beans.SysMessageBean;

import java.util.List;

public interface OnLoadSysMessageListener {
    void onSuccess(List<SysMessageBean> list);

    void onFailure(String msg, Exception e);
}
