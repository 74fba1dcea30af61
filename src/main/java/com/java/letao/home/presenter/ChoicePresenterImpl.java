/*
 * Loads the choice list into a ChoiceView. loadChoice shows progress and asks a HomeModelImpl for
 * the data, registering this object as OnCircleChoceListener. The model responds via onSuccess or
 * onFailure, and both hide progress. Failures surface only as a short message_error toast.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.ChoiceBean;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnCircleChoceListener;
import com.java.letao.home.view.ChoiceView;

import java.util.List;

/**
 * @类描述:ChoicePresenterImpl
 */

public class ChoicePresenterImpl implements ChoicePresenter,OnCircleChoceListener{

    private ChoiceView mView;
    private HomeModel mModel;
    private Context context;

    public ChoicePresenterImpl(ChoiceView mView, Context context) {
        this.mView = mView;
        this.mModel = new HomeModelImpl();
        this.context = context;
    }

    @Override
    public void loadChoice(String uid, String limit, String page) {
        mView.showProgress();
        // Arguments go in the order uid, limit, page, as the interface declares, which is not the
        // page-then-limit order that loadBoutique uses.
        mModel.loadChoice("https://app.shop.example/home.php?s=AppInterface/getChoice", uid, limit, page, this);
    }

    @Override
    public void onSuccess(List<ChoiceBean> choiceBeans) {
        // With a null or empty list the view keeps its current content.
        if (choiceBeans != null && !choiceBeans.isEmpty()){
            mView.showChoice(choiceBeans);
        }
        mView.hideProgress();

    }

    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }
}
