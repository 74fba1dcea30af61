/*
 * Invitation-code dialog built on ProgressDialog. OK sends the typed code, with identity values
 * from SPUtils, to RegisterPresenterImpl; the login text opens LoginActivity and cancel closes the
 * dialog. As a RegisterView it gets the result in showRegister, which on success stores the
 * returned UID, invitation code and agency in SPUtils and closes. The layout is built in onCreate,
 * so the views exist only after the first show. show sets background alpha to 0.5 after the
 * platform show, and dismiss sets it to 1.0 before the platform dismiss.
 */
package com.java.letao.utils.poputils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.java.letao.R;
import com.java.letao.beans.RegisterBean;
import com.java.letao.user.presenter.RegisterPresenterImpl;
import com.java.letao.user.view.RegisterView;
import com.java.letao.user.widget.LoginActivity;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.StringUtils;

public class HomeCodePopWindow extends ProgressDialog implements RegisterView {
    private Context context;

    private TextView login;
    private View cancelBtn;
    private View okBtn;
    /**
     * Public, and overwritten with the trimmed input on each OK click.
     */
    public String invitationCodeStr;
    private EditText invitationCode;
    private final RegisterPresenterImpl mRegisterPresenter;
    public HomeCodePopWindow(Context context,int theme) {
        super(context,theme);
        this.context = context;
        // The presenter is given this dialog as its view and exists before any click.
        mRegisterPresenter = new RegisterPresenterImpl(this, context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initalize();
    }

    private void initalize() {
        View view = LayoutInflater.from(context).inflate(R.layout.home_code_dialog, null);
        setContentView(view);
        initWindow();
        okBtn = view.findViewById(R.id.btn_ok);
        cancelBtn = view.findViewById(R.id.btn_cancel);
        invitationCode = (EditText) view.findViewById(R.id.invitationCode);
        login= (TextView) view.findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                // Opens login without dismissing, so the dialog stays up with alpha 0.5.
                context.startActivity(intent);
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text made only of spaces is refused with a toast before
                // any request is sent.
                invitationCodeStr = invitationCode.getText().toString().trim();
                if (invitationCodeStr.equals("")){
                    Toast.makeText(context,"邀请码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each stored value is read with "" as the default argument; mobile and pass are
                // sent as fixed empty strings.
                String openid = (String) SPUtils.get(context,"openId","");
                String unionid = (String) SPUtils.get(context,"unionId","");
                String mobile ="";
                String nickname = (String) SPUtils.get(context,"nickname","");
                String headimgurl = (String) SPUtils.get(context,"userPicture","");
                String pass ="";
                mRegisterPresenter.loadRegister(openid,unionid,mobile,nickname,headimgurl,invitationCodeStr,pass);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeCodePopWindow.this.dismiss();
            }
        });
    }
    private void initWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Cleared again in show()
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }
    @Override
    public void show() {
        super.show();
        // The flag is cleared only after super.show(), whose first call runs onCreate and sets it.
        // While the flag is set the window can't take focus, so the EditText couldn't be typed
        // into.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The guest-mode toast appears on every show.
        Toast.makeText(context, "当前为游客模式，请登陆", Toast.LENGTH_SHORT).show();
        StringUtils.setBackgroundAlpha(0.5f,context);
    }

    @Override
    public void dismiss() {
        StringUtils.setBackgroundAlpha(1.0f,context);
        super.dismiss();
    }

    /**
     * Progress callbacks do nothing in this dialog.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showRegister(RegisterBean bean) {
        // Only code 8 stores the result and closes the dialog; any other code just shows bean's
        // message and keeps it open.
        if (bean.getCode() == 8) {
            Toast.makeText(context,"绑定邀请码成功", Toast.LENGTH_SHORT).show();
            // getData() is read only on code 8; other codes never touch it.
            SPUtils.put(context,"UID",bean.getData().getUid());
            SPUtils.put(context,"invitationCode",bean.getData().getInvitationCode());
            SPUtils.put(context,"agency",bean.getData().getAgency());
            StringUtils.setBackgroundAlpha(1.0f, context);
            HomeCodePopWindow.this.dismiss();
        }else {
            Toast.makeText(context,bean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

}
