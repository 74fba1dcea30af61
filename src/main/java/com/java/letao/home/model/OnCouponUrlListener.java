/*
 * Callback pair for the coupon-link request, returning the parsed bean together with the requested
 * gid.
 */
package com.java.letao.home.model;

import com.java.letao.beans.CouponUrlBean;

public interface OnCouponUrlListener {
    void onSuccess(CouponUrlBean bean, String gid);
    void onFailure(String msg, Exception e);
}
