/*
 * View callbacks for an app version check: progress and the fetched version details.
 */
package com.java.letao.user.view;

import com.java.letao.beans.CheckVersionsBean;

public interface UpdateAppView {

    void showProgress();

    void showCheckAPP(CheckVersionsBean content);

    void hideProgress();
}
