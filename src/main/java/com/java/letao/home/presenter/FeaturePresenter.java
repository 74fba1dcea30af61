/*
 * Contract for loading a paged feature list for a user.
 */
package com.java.letao.home.presenter;

/**
 * @类描述:FeaturePresenter
 */

public interface FeaturePresenter {

    void loadFeature(String uid, String limit, String page);
}
