/*
 * View callbacks that show and hide progress and display floating text content.
 */
package com.java.letao.user.view;

public interface ActivityView {

    void showProgress();

    void showFloatContent(String content);

    void hideProgress();

}
