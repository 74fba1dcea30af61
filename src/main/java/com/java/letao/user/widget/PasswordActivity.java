/*
 * Lets the signed-in user change the login password. beforeInitView sets the layout, creates the
 * presenter with this activity as its view and reads the stored user id. initView's findViewById
 * calls need that layout, so it must run after. afterInitView wires the back and submit buttons. A
 * submit that passes the local checks sends the user id and the MD5 digests of the old, new and
 * confirm passwords to the presenter, which answers through showUpPassword.
 */
package com.java.letao.user.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.java.letao.BaseActivity;
import com.java.letao.R;
import com.java.letao.user.presenter.UpPasswordPresenter;
import com.java.letao.user.presenter.UpPasswordPresenterImpl;
import com.java.letao.user.view.UpPasswordView;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;

/**
 * @Description 登陆密码
 */
public class PasswordActivity extends BaseActivity implements UpPasswordView {

    private ImageView title_left;
    private TextView title;
    private TextView balance;
    private EditText password;
    private EditText newPassword;
    private EditText oonceNewPassword;
    private Button submit;
    private String passwordStr;
    private String newPasswordStr;
    private String oonceNewPasswordStr;
    private String openId;
    private String uid;
    private UpPasswordPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_up_password);
        setContext(PasswordActivity.this);
        mPresenter = new UpPasswordPresenterImpl(this, this);
        openId=(String)SPUtils.get(PasswordActivity.this,
                "openId", "");
        // UID is read from shared storage with "1" passed as the default, and toString is applied
        // to whatever comes back.
        uid=SPUtils.get(PasswordActivity.this,
                "UID", "1").toString();
    }

    @Override
    public void initView() {
        title_left = (ImageView) findViewById(R.id.title_left_img);
        title = (TextView) findViewById(R.id.title);
        balance = (TextView) findViewById(R.id.balance);
        password = (EditText) findViewById(R.id.password);
        newPassword = (EditText) findViewById(R.id.newPassword);
        oonceNewPassword = (EditText) findViewById(R.id.oonceNewPassword);
        submit = (Button) findViewById(R.id.submit);
    }

    @Override
    public void afterInitView() {
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("修改密码");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordStr = password.getText().toString();
                newPasswordStr = newPassword.getText().toString();
                oonceNewPasswordStr = oonceNewPassword.getText().toString();
                // Checks run in this order and only the first failure shows a toast; no request is
                // sent unless all pass. Empty means exactly "", so a field holding only spaces
                // passes.
                if(passwordStr.equals("")){
                    Toast.makeText(getApplication(),"请输入原始密码",Toast.LENGTH_SHORT).show();
                }else if(newPasswordStr.equals("")){
                    Toast.makeText(getApplication(),"请输入新密码",Toast.LENGTH_SHORT).show();
                }else if(oonceNewPasswordStr.equals("")){
                    Toast.makeText(getApplication(),"请输入确认密码",Toast.LENGTH_SHORT).show();
                }else if(!newPasswordStr.equals(oonceNewPasswordStr)){
                    Toast.makeText(getApplication(),"二次输入密码不一致请核对",Toast.LENGTH_SHORT).show();
                }else{
                    // Each value is encoded as UTF-8 before hashing, so the same text always gives
                    // the same digest; the confirm value is sent too, though it already equals the
                    // new one.
                    mPresenter.loadUpPassword(uid,
                            StringUtils.MD5Encode(passwordStr,"utf-8"),
                            StringUtils.MD5Encode(newPasswordStr,"utf-8"),
                            StringUtils.MD5Encode(oonceNewPasswordStr,"utf-8"));
                }
            }
        });
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showUpPassword(String result) {
        // Only two result codes are handled: "10" reports a wrong old password and keeps the
        // screen open, "1" reports success and closes it; any other value shows nothing.
        if("10".equals(result)){
            Toast.makeText(getApplication(),"原始密码错误,请重新输入",Toast.LENGTH_SHORT).show();
        }else if("1".equals(result)){
            Toast.makeText(getApplication(),"修改密码成功",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
