/*
 * The my package's order-detail listener under the user package, adding nothing.
 */
package com.java.letao.user.model;

public interface OnLoadOrderDetailListener extends com.java.letao.my.model.OnLoadOrderDetailListener {
}
