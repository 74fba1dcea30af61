/*
 * Settings screen whose visible rows depend on values stored in SPUtils. A nonempty UID shows the
 * share-type row, and agency "1" shows password change and exit while hiding login. shareType
 * picks the label shown in type. onClick opens the password or login screen or a share-type popup,
 * or clears stored data and returns to MainTypeActivity.
 */
package com.java.letao.user.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.poputils.ShareTypePopWindow;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private RelativeLayout upPassword;
    private RelativeLayout exit;
    private ImageView title_left_img;
    private String agency, uid, shareType;
    private Intent intent;
    private RelativeLayout setting_share_type;
    /**
     * Public static, so it can be reached without a reference to the activity; each initView
     * points it at the newest instance's view.
     */
    public static TextView type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @Description: 描述 绑定布局
     */
    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_setting);
        setContext(this);
        // All three default to "", so the equals checks below never see null.
        uid = String.valueOf(SPUtils.get(SettingActivity.this, "UID", ""));
        agency = String.valueOf(SPUtils.get(SettingActivity.this, "agency", ""));
        shareType = String.valueOf(SPUtils.get(SettingActivity.this, "shareType", ""));
    }

    /**
     * @Description: 描述 初始化布局
     */
    @Override
    public void initView() {
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        upPassword = (RelativeLayout) findViewById(R.id.upPassword);
        exit = (RelativeLayout) findViewById(R.id.exit);
        type = (TextView) findViewById(R.id.type);
        setting_share_type = (RelativeLayout) findViewById(R.id.setting_share_type);
    }

    /**
     * @Description: 描述 逻辑执行方法
     */
    @Override
    public void afterInitView() {
        title_left_img.setVisibility(View.VISIBLE);
        title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        title.setText("设置");
        // Only exit is registered with this listener here, although onClick also has cases for the
        // upPassword, setting_login and setting_share_type ids.
        exit.setOnClickListener(this);
        if (!uid.equals("")) {
            setting_share_type.setVisibility(View.VISIBLE);
        }

        // Any agency other than "1" keeps the layout's own visibility for these rows.
        if (agency.equals("1")) {
            upPassword.setVisibility(View.VISIBLE);
            exit.setVisibility(View.VISIBLE);
            findViewById(R.id.setting_login).setVisibility(View.GONE);
        }
        // Empty or "url_word" gets the default label; "url_short" and "url_code" get their own,
        // and any other value leaves the layout's text.
        if (!shareType.equals("") && !shareType.equals("url_word")) {
            if (shareType.equals("url_short")) {
                type.setText("短链接");
            } else if (shareType.equals("url_code")) {
                type.setText("仅文案");
            }
        } else {
            type.setText("淘口令");
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent on each click, so extras from an earlier exit click are not carried into
        // another start.
        intent = new Intent();
        switch (v.getId()) {
            case R.id.upPassword:
                intent.setClass(this, PasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_login:
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_share_type:
                ShareTypePopWindow popWindow = new ShareTypePopWindow(this);
                popWindow.showAsLocation(findViewById(R.id.activity_setting), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.exit:
                // Clears every stored value, UID and agency included, before starting the main
                // screen with value "4".
                SPUtils.clear(this);
                intent.putExtra("value", "4");
                intent.setClass(this, MainTypeActivity.class);
                startActivity(intent);
                break;
        }

    }

}
