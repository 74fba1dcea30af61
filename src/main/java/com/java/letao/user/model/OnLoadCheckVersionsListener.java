/*
 * Callback contract for the result of a version-check request.
 */
package com.java.letao.user.model;

import com.java.letao.beans.CheckVersionsBean;

public interface OnLoadCheckVersionsListener {
    void onSuccess(CheckVersionsBean appInfo);

    void onFailure(String msg, Exception e);
}
