/*
 * Declares a version-check request keyed by an app type string.
 */
package com.java.letao.user.presenter;

public interface UpdateAppPresenter {
    void loadCheckAPP(String apptype);
}
