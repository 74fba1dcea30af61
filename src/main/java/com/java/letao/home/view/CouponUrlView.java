/*
 * Callbacks for a view that shows progress, a CouponUrlBean with an accompanying content string,
 * or a load failure.
 */
package com.java.letao.home.view;

import com.java.letao.beans.CouponUrlBean;

public interface CouponUrlView {
    void showProgress();

    void showCouponUrl(CouponUrlBean result, String content);


    void hideProgress();

    void showLoadFailMsg();


}
