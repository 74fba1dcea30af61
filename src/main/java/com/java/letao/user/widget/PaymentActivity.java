/*
 * Runs the withdrawal screen: it asks the presenter for the user's withdrawal data, then shapes
 * the form from the reply. afterInitView starts that load with the stored user id and openId.
 * showPaymentView fills the balance, account fields and rules text, and sets the submit button's
 * label, colour and click action from the identity status. A valid request goes to the presenter,
 * and showPayment shows its message and, on success, asks for the data again. This class sets no
 * click action on the payment button until the first showPaymentView call.
 */
package com.java.letao.user.widget;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import com.java.letao.beans.PaymentViewBean;
import com.java.letao.user.presenter.PaymentPresenter;
import com.java.letao.user.presenter.PaymentPresenterImpl;
import com.java.letao.user.view.PaymentView;
import com.java.letao.utils.SPUtils;

/**
 * @Description 提现
 */
public class PaymentActivity extends BaseActivity implements PaymentView {

    private ImageView title_left_img;
    private TextView title;
    private TextView title_right;
    private TextView balance;
    private EditText account;
    private EditText accountName;
    private EditText money;
    private TextView text;
    private Button payment;

    private String moneyStr;
    private String accountStr;
    private String accountNameStr;
    /**
     * Latest data from the server; the withdraw click handler reads balance and limit from here,
     * so after a reload its checks use the new values.
     */
    private PaymentViewBean mPaymentViewBean;
    private String openId;
    private String uid;
    private PaymentPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void beforeInitView() {
        setContentView(R.layout.activity_payment);
        setContext(PaymentActivity.this);
        mPresenter = new PaymentPresenterImpl(this, PaymentActivity.this);
        openId=(String)SPUtils.get(PaymentActivity.this,
                "openId", "");
        uid=SPUtils.get(PaymentActivity.this,
                "UID", "1").toString();
    }

    @Override
    public void initView() {
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_left_img.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title_right = (TextView) findViewById(R.id.title_right);
        balance = (TextView) findViewById(R.id.balance);
        account = (EditText) findViewById(R.id.account);
        accountName = (EditText) findViewById(R.id.accountName);
        money = (EditText) findViewById(R.id.money);
        text = (TextView) findViewById(R.id.text);
        payment = (Button) findViewById(R.id.payment);
    }

    @Override
    public void afterInitView() {
        // Requested before the listeners are set; the reply arrives through showPaymentView.
        mPresenter.loadpaymentView(uid,
                openId);
        title_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText("提现");
        title_right.setText("提现记录");
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),PayrecordActivity.class);
                startActivity(intent);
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
    public void showPaymentView(PaymentViewBean paymentViewBean) {
        mPaymentViewBean=paymentViewBean;
        balance.setText("可提现余额 : "+paymentViewBean.getBalance()+"元");
        // Only a non-empty saved value is filled in, and the field is then made unfocusable so the
        // saved account is what gets submitted; an empty value leaves the field editable.
        if(paymentViewBean.getAccount()!=null&&!paymentViewBean.getAccount().equals("")){
            account.setText(paymentViewBean.getAccount());
            account.setFocusable(false);
            account.setFocusableInTouchMode(false);
        }
        if(paymentViewBean.getAccountName()!=null&&!paymentViewBean.getAccountName().equals("")){
            accountName.setText(paymentViewBean.getAccountName());
            accountName.setFocusable(false);
            accountName.setFocusableInTouchMode(false);
        }
        text.setText(
                "提现说明 (为保护个人隐私，已屏蔽个人信息)\n"+
                "提现金额：每月可提现余额为上月已经确认收货的订单收入\n\n"+
                "例如：1月份购买并确认收货的订单，2月可提现\n"+
                "1月底购买的订单，但2月份才确认收货，3月可提现\n\n"+
                "提现时间：每月21—25号可提现，金额大于"+
                paymentViewBean.getMoneyLimit()+
                "可以申请提现，乐淘工作人员会在3个工作日内处理完毕\n\n"+
                "注意事项：请输入正确的支付宝账号和姓名，错误信息将会拒绝申请。\n")
        ;
        // The button background must be a GradientDrawable or this cast throws; each identity
        // branch recolours that drawable.
        GradientDrawable drawable = (GradientDrawable) payment.getBackground();

        // Identity codes: "1" and "4" open IdentifiCationActivity and close this screen, "2"
        // enables withdrawal, and "3" only sets a label and colour. getIdentity must not be null,
        // and any other value leaves the button as it was.
        if (paymentViewBean.getIdentity().equals("1")) {
            payment.setText("未实名用户,请实名认证");
            drawable.setColor(getResources().getColor(R.color.payment));
            payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), IdentifiCationActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else if (paymentViewBean.getIdentity().equals("2")) {
            payment.setText("提现");
            drawable.setColor(getResources().getColor(R.color.payment_1));
            payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moneyStr = money.getText().toString();
                    accountStr = account.getText().toString();
                    accountNameStr = accountName.getText().toString();
                    if(accountStr.equals("")){
                        Toast.makeText(getApplication(),"请输入支付宝账号",Toast.LENGTH_SHORT).show();
                    }else if(accountNameStr.equals("")){
                        Toast.makeText(getApplication(),"请输入姓名",Toast.LENGTH_SHORT).show();
                    }else if(moneyStr.replace(".","").equals("")){
                        Toast.makeText(getApplication(),"请输入现金额",Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(moneyStr)>Double.valueOf(mPaymentViewBean.getBalance())){
                        Toast.makeText(getApplication(),"提现余额不足，请核对",Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(moneyStr)<Double.valueOf(mPaymentViewBean.getMoneyLimit())){
                        Toast.makeText(getApplication(),"提现余额必须大于"+mPaymentViewBean.getMoneyLimit()+"元",Toast.LENGTH_SHORT).show();
                    }else{
                        // The amount is sent as the typed text, not as the parsed number.
                        mPresenter.loadpayment(uid,
                                moneyStr,
                                openId,
                                accountStr,
                                accountNameStr);

                    }

                }
            });
        } else if (paymentViewBean.getIdentity().equals("3")) {
            // Label and colour only; this branch sets no click action.
            payment.setText("实名认证审核中");
            drawable.setColor(getResources().getColor(R.color.payment));

        } else if (paymentViewBean.getIdentity().equals("4")) {
            payment.setText("实名认证未通过,请重新提交");
            drawable.setColor(getResources().getColor(R.color.payment));
            payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), IdentifiCationActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void showPayment(String status,String message) {
        // The server message is shown whatever the status.
        Toast.makeText(getApplication(),message,Toast.LENGTH_SHORT).show();
        // On status "1" the view data is requested again, as in afterInitView, and the amount
        // field is cleared; any other status keeps the typed amount for another try.
        if("1".equals(status)){
            mPresenter.loadpaymentView(uid,
                    openId);
            money.setText("");
        }

    }
}
