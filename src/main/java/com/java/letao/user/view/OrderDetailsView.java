/*
 * The my package's order-details view under the user package, adding nothing.
 */
package com.java.letao.user.view;

public interface OrderDetailsView extends com.java.letao.my.view.OrderDetailsView {
}
