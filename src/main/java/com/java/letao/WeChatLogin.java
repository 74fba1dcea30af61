/*
 * Login screen that acts on which view is clicked: it starts WeChat authorization, closes with a
 * custom exit animation, or switches to LoginActivity for account login. It uses the shared
 * App.mWxApi set up at application start and exposes itself through the static instance field.
 */
package com.java.letao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.java.letao.user.widget.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeChatLogin extends BaseActivity implements View.OnClickListener {
    private Button login;
    private ImageView exit;
    /**
     * Holds this activity once afterInitView has run, so other code can reach it; nothing here
     * clears it.
     */
    public static Activity instance;
    private RelativeLayout account;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity.onCreate has already called initView once, so this call looks up the same
        // views a second time.
        initView();
    }
    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView(){
        login = (Button) findViewById(R.id.login);
        exit = (ImageView) findViewById(R.id.exit);
        account = (RelativeLayout) findViewById(R.id.account);
    }

    @Override
    public void afterInitView(){
        setContext(this);
        instance = this;
        login.setOnClickListener(this);
        exit.setOnClickListener(this);
        account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Without the WeChat client installed, a toast is shown and no request is sent.
                if (!App.mWxApi.isWXAppInstalled()) {
                    Toast.makeText(getApplication(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request asks for the snsapi_userinfo scope and carries a fixed state string,
                // which WeChat returns with the authorization result.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                App.mWxApi.sendReq(req);
                break;
            case R.id.exit:
                finish();
                // Must follow finish(): it sets no enter animation and uses login_close as this
                // screen's exit animation.
                overridePendingTransition(0,R.anim.login_close);
                break;
            case R.id.account:
                Intent intent = new Intent();
                intent.setClass(WeChatLogin.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }
}
