/*
 * Shows an about screen with the installed version and cache size, lets the user clear the cache
 * through a confirm popup, and checks the server for a newer version. beforeInitView computes the
 * texts and builds the presenter, popup and dialog; initView binds the views; afterInitView fills
 * them and wires the clicks. The three must therefore run in that order. The UpdateAppView
 * callbacks show the dialog during a check, then either report the app as current or open the
 * update popup.
 */
package com.java.letao.user.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.beans.CheckVersionsBean;
import com.java.letao.user.presenter.UpdateAppPresenter;
import com.java.letao.user.presenter.UpdateAppPresenterImpl;
import com.java.letao.user.view.UpdateAppView;
import com.java.letao.utils.DataManager;
import com.java.letao.utils.poputils.AboutUsPopWindow;
import com.java.letao.utils.poputils.CustomDialog;
import com.java.letao.utils.poputils.UpdateAPPPopWindow;

public class AboutUsActivity extends BaseActivity implements UpdateAppView {

    private TextView textView;
    private AboutUsPopWindow popWindow;
    private ImageView title_left_img;
    private TextView title;
    private TextView tvVersions;
    private RelativeLayout checkApp;

    private String versions;
    private RelativeLayout clear;
    private LinearLayout linearLayout;
    private String cachesSize;
    private UpdateAppPresenter updateAppPresenter;

    private CustomDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_aboutus);
        setContext(AboutUsActivity.this);
        // The activity is passed twice because it is also the UpdateAppView whose callbacks below
        // receive the check's progress and result.
        updateAppPresenter = new UpdateAppPresenterImpl(this, this);
        versions = "当前版本" + DataManager.getVerName(this);
        popWindow = new AboutUsPopWindow(AboutUsActivity.this);
        // Serves only as the busy indicator between showProgress and hideProgress.
        dialog = new CustomDialog(this, R.style.CustomDialog,
                "检查版本中");

        // If sizing the cache throws, the trace is printed and cachesSize stays null, so the label
        // later gets no size.
        try {
            cachesSize = DataManager.getTotalCacheSize(AboutUsActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initView() {
        textView = (TextView) findViewById(R.id.caches_size);
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        tvVersions = (TextView) findViewById(R.id.versions);
        linearLayout = (LinearLayout) findViewById(R.id.about_us);

        clear = (RelativeLayout) findViewById(R.id.clear);
        checkApp = (RelativeLayout) findViewById(R.id.checkApp);


    }

    @Override
    public void afterInitView() {
        // Needs cachesSize and versions from beforeInitView and the views bound in initView.
        textView.setText(cachesSize);
        title_left_img.setVisibility(View.VISIBLE);
        title.setText("关于乐淘街");
        tvVersions.setText(versions);
        title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.showAsLocation(linearLayout, Gravity.CENTER, 0, 0);
            }
        });

        popWindow.setOnDialogClickListener(new AboutUsPopWindow.OnDialogClickListener() {
            @Override
            public void onOKClick() {
                // The size is measured again after clearing rather than assumed to be empty. The
                // popup closes only on success, so a failure leaves it open beside an error toast.
                try {
                    DataManager.clearAllCache(getApplicationContext());
                    cachesSize = DataManager.getTotalCacheSize(getApplicationContext());
                    textView.setText(cachesSize);
                    Toast.makeText(getApplication(), "清除缓存成功", Toast.LENGTH_SHORT).show();
                    popWindow.dismiss();
                } catch (Exception e) {
                    Toast.makeText(getApplication(), "清除缓存失败,请重试", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });

        checkApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends "android" as the platform to check against.
                updateAppPresenter.loadCheckAPP("android");
            }
        });

    }


    @Override
    public void showProgress() {
        dialog.show();
    }

    @Override
    public void showCheckAPP(CheckVersionsBean content) {

        // The dotted parts are compared in turn (1.10 is newer than 1.9).
        int compare = DataManager.compareVerName(this, content.getVersion());


        // Zero means the installed and server versions match. A negative value means the server's
        // version is newer, so the update popup opens. A positive value falls through with no
        // message.
        if (compare == 0) {
            Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();

        }else if(compare<0){

            // The popup gets the changelog, download URL, version and force-update flag straight
            // from the response.
            UpdateAPPPopWindow updateApp = new UpdateAPPPopWindow(AboutUsActivity.this,content
                    .getUpdateLog(),content.getDownurl(),content.getVersion(),content
                    .getIsForceUpdate());
            updateApp.showAsLocation(linearLayout,Gravity.CENTER,0,0);
        }

    }

    @Override
    public void hideProgress() {

        dialog.dismiss();

    }
}
