/*
 * Declares the upload of identity details: a user id, a name and two image strings.
 */
package com.java.letao.user.presenter;

public interface IdPresenter {
    void loadId(String uid, String name, String images1, String images2);
}
