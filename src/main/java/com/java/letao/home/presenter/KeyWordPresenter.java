/*
 * Contract for loading a keyword list for a user and type.
 */
package com.java.letao.home.presenter;

/**
 * @类描述:KeyWordPresenter
 */

public interface KeyWordPresenter {
    void loadAKeyWord(String uid, String type);

}
