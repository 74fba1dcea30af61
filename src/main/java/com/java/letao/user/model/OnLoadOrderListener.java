/*
 * The my package's order listener under the user package, adding nothing.
 */
package com.java.letao.user.model;

public interface OnLoadOrderListener extends com.java.letao.my.model.OnLoadOrderListener {
}
