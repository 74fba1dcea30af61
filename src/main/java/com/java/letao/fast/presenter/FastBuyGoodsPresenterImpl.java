/*
 * Connects a goods view to FastModelImpl: loadFastGoods starts the request with this presenter as
 * its listener, and the result either fills the view or shows an error toast. The view's progress
 * indicator is hidden after either outcome.
 */
package com.java.letao.fast.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.FastBean;
import com.java.letao.commons.Urls;
import com.java.letao.fast.model.FastModel;
import com.java.letao.fast.model.FastModelImpl;
import com.java.letao.fast.model.OnLoadFastGoodsListener;
import com.java.letao.fast.view.FastGoodsView;

public class FastBuyGoodsPresenterImpl implements FastBuyGoodsPresenter, OnLoadFastGoodsListener {

    private FastModel mModel;
    private FastGoodsView mView;
    private Context context;
    public FastBuyGoodsPresenterImpl(FastGoodsView mView, Context context) {
        this.context = context;
        this.mView = mView;
        mModel = new FastModelImpl();
    }

    @Override
    public void onGoodsSuccess(FastBean.FastBuyGoodsBean bean) {
        // A null bean or empty data leaves the view unchanged; only a non-empty result is shown
        // and sets the share host from the bean's domain.
        if (bean != null && !bean.getData().isEmpty()){
            mView.showFastbuyGoods(bean);
            Urls.SHARE_HOST = bean.getDomain();
        }
        mView.hideProgress();
    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context,R.string.message_error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadFastGoods(String uid, String type, String hour_type) {
        mModel.loadFastGoods("https://app.shop.example/home.php?s=AppInterface/fastbuy",uid,type,hour_type,this);
    }
}
