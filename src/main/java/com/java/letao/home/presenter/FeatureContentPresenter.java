/*
 * Loads one feature's content for a user by feature id.
 */
package com.java.letao.home.presenter;

public interface FeatureContentPresenter {
    void loadFeatureContent(String uid, String id);
}
