/*
 * Callback pair for the keyword request, giving the strings from the response's data array, or a
 * message and exception.
 */
package com.java.letao.home.model;

import java.util.List;

public interface OnKeyWordListener {
    void onSuccess(List<String> keyWordList);
    void onFailure(String msg, Exception e);
}
