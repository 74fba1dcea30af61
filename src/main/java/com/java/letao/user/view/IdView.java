/*
 * View callbacks that show and hide progress and display an id string.
 */
package com.java.letao.user.view;

public interface IdView {

    void showProgress();

    void showId(String id);

    void hideProgress();
}
