/*
 * The my package's order view under the user package, adding nothing.
 */
package com.java.letao.user.view;

public interface OrderView extends com.java.letao.my.view.OrderView {
}
