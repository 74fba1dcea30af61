/*
 * Callback contract that delivers either a plain String result or a failure.
 */
package com.java.letao.user.model;

public interface OnLoadStirngListener {
    void onSuccess(String msg);

    void onFailure(String msg, Exception e);
}
