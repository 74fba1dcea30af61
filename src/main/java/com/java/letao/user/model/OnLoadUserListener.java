/*
 * The my package's user listener under the user package, adding nothing.
 */
package com.java.letao.user.model;

public interface OnLoadUserListener extends com.java.letao.my.model.OnLoadUserListener {
}
