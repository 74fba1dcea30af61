/*
 * Loads a list of keyword strings into a KeyWordView through a HomeModelImpl, with this object as
 * OnKeyWordListener. loadAKeyWord does not show progress, and onSuccess does not touch the
 * progress indicator. Only onFailure calls hideProgress, along with a message_error toast.
 */
package com.java.letao.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.home.model.HomeModel;
import com.java.letao.home.model.HomeModelImpl;
import com.java.letao.home.model.OnKeyWordListener;
import com.java.letao.home.view.KeyWordView;

import java.util.List;

/**
 * @类描述:KeyWordPresenterImpl
 */

public class KeyWordPresenterImpl implements KeyWordPresenter,OnKeyWordListener{

    private Context context;
    private KeyWordView mView;
    private HomeModel mModel;

    public KeyWordPresenterImpl(KeyWordView mView, Context context) {
        this.context = context;
        this.mView = mView;
        this.mModel = new HomeModelImpl();
    }


    @Override
    public void onSuccess(List<String> keyWordList) {
        // A null or empty keyword list leaves the view unchanged.
        if (keyWordList != null && !keyWordList.isEmpty()) {
            mView.showKeyWord(keyWordList);
        }
    }


    @Override
    public void onFailure(String msg, Exception e) {
        mView.hideProgress();
        Toast.makeText(context, R.string.message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadAKeyWord(String uid, String type) {
        // The request goes straight to the model, with no view call first.
        mModel.loadKeyWord("https://app.shop.example/home.php?s=AppInterface/getkeyword", uid, type, this);
    }
}
