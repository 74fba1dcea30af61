/*
 * Display callbacks for a SysMessageBean list, with progress shown and hidden.
 */
package com.java.letao.user.view;

import com.java.letao.beans.SysMessageBean;

import java.util.List;

public interface SysMessageView {
    void showProgress();

    void showSysMessage(List<SysMessageBean> list);

    void hideProgress();
}
