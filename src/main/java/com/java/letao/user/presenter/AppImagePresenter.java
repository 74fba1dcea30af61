/*
 * Starts loading the app image for the given imageType string.
 */
package com.java.letao.user.presenter;

public interface AppImagePresenter {
    void loadAppImage(String imageType);
}
