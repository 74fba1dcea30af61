/*
 * Declares a paged request for a user's system messages.
 */
package com.java.letao.user.presenter;

public interface SysMessagePresenter {
    void loadSysMessage(String uid, String page, String limit);
}
