/*
 * Phone-and-password login. The login click checks both fields, stores them, and asks the
 * presenter to log in with the password's MD5. The presenter answers through RegisterView:
 * showProgress and hideProgress drive the loading dialog, and showRegister either saves the
 * account fields and moves on to MainTypeActivity or shows the server's message.
 */
package com.java.letao.user.widget;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.beans.RegisterBean;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.user.presenter.LoginPresenter;
import com.java.letao.user.presenter.LoginresenterImpl;
import com.java.letao.user.view.RegisterView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;
import com.java.letao.utils.poputils.CustomDialog;

/**
 * @Description 账号登录: phone and password. Both are kept as phoneStr/passwordStr, which
 * WXEntryActivity later binds to the WeChat account; a reply with code 1 stores the user like the
 * WeChat login does and opens the "我的" tab.
 */
public class LoginActivity extends BaseActivity implements RegisterView {

    private ImageView title_left;
    private TextView title;
    private EditText phone;
    private EditText password;
    private View login;
    private LoginPresenter mPresenter;
    private CustomDialog dialog;

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_login_phone);
        setContext(this);
        mPresenter = new LoginresenterImpl(this, this);
        // The same dialog instance is shown and dismissed for every attempt.
        dialog = new CustomDialog(this, R.style.CustomDialog, "登录中...");
    }

    @Override
    public void initView() {
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
        login = findViewById(R.id.login);
    }

    @Override
    public void afterInitView() {
        title.setText("账号登录");
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneStr = phone.getText().toString().trim();
                // The password is not trimmed, unlike the phone, so leading or trailing spaces are
                // part of it.
                String passwordStr = password.getText().toString();
                if (phoneStr.equals("")) {
                    Toast.makeText(getApplication(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (passwordStr.equals("")) {
                    Toast.makeText(getApplication(), "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // Kept in plain text: WXEntryActivity MD5-encodes passwordStr itself.
                    SPUtils.put(LoginActivity.this, "phoneStr", phoneStr);
                    SPUtils.put(LoginActivity.this, "passwordStr", passwordStr);
                    // Both values are stored before the request is sent, so they are kept even
                    // when the login then fails; only the UTF-8 MD5 of the password goes to the
                    // server.
                    mPresenter.loadRegister(phoneStr, StringUtils.MD5Encode(passwordStr, "utf-8"));
                }
            }
        });
    }

    @Override
    public void showProgress() {
        dialog.show();
    }

    @Override
    public void showRegister(RegisterBean bean) {
        // Any code other than 1 keeps the user on this screen and shows the server's msg.
        if (bean.getCode() == 1) {//登录成功
            // An account without a bound WeChat has no openId yet.
            if (bean.getData().getOpenId() != null) {
                SPUtils.put(this, "openId", bean.getData().getOpenId());
            }
            // This UID is the value other screens read back, such as the verification submit.
            SPUtils.put(this, "UID", bean.getData().getUid());
            SPUtils.put(this, "invitationCode", bean.getData().getInvitationCode());
            SPUtils.put(this, "agency", bean.getData().getAgency());
            Toast.makeText(getApplication(), "登录成功", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("value", "4");
            intent.setClass(this, MainTypeActivity.class);
            startActivity(intent);
            // Closing this screen means Back from the main screen does not return to the login
            // form.
            finish();
        } else {
            Toast.makeText(getApplication(), bean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideProgress() {
        dialog.dismiss();
    }
}
