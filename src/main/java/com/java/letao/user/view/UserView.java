/*
 * The my package's user view under the user package, adding nothing.
 */
package com.java.letao.user.view;

public interface UserView extends com.java.letao.my.view.UserView {
}
