/*
 * Declares the one request this presenter accepts: load the float content for a user id.
 */
package com.java.letao.user.presenter;

public interface ActivityPresenter {
    void loadgetFloatContent(String uid);
}
