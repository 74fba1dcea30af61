/*
 * Requests a coupon link from a HomeModelImpl and delivers the resulting CouponUrlBean to a
 * CouponUrlView, together with the goods ID the model returns. The dialog flag, fixed at
 * construction, decides whether progress is shown and hidden around the request. The show in
 * loadCouponUrl and the hides in both callbacks are gated on the same flag, so they stay paired.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.CouponUrlBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnCouponUrlListener;
import com.java.letao.home.view.CouponUrlView;

/**
 * @类描述:CouponUrlPresenterImpl
 */

public class CouponUrlPresenterImpl implements CouponUrlPresenter, OnCouponUrlListener {

    private CouponUrlView mView;
    private HomeModel mModel = new HomeModelImpl();
    private Context context;
    /**
     * When false, this presenter never calls the view's progress methods.
     */
    private boolean dialog;

    public CouponUrlPresenterImpl(CouponUrlView mView, Context context, boolean dialog) {
        this.mView = mView;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(CouponUrlBean bean, String goodsID) {
        // goodsID comes from the model callback and is handed to the view unchanged; a null bean
        // skips the view call.
        if (bean != null) {
            mView.showCouponUrl(bean, goodsID);
        }
        if (dialog)
            mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        if (dialog)
            mView.hideProgress();
        // The toast appears whatever the dialog flag is.
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadCouponUrl(String uid, String gid, String dtype, String couponUrl, String title, String picUrl, String tbCode, String invitationCode) {
        if (dialog)
            mView.showProgress();
        // A null tbCode becomes an empty string before it reaches the model. The other arguments
        // are forwarded as given, including nulls.
        if (tbCode == null) {
            tbCode = "";
        }
        mModel.loadCouponUrl("https://app.shop.example/home.php?s=AppInterface/getCouponUrl", uid, gid, dtype, couponUrl, title, picUrl, tbCode, invitationCode, this);
    }
}
