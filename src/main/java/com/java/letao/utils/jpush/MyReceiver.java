/*
 * Handles JPush broadcasts; only an opened notification leads to navigation, while connection
 * changes, rich-push callbacks and unknown actions are just logged. On open, the notification's
 * extra JSON is parsed into mJumpActionBean, its method and the field that method needs are
 * checked, and a JumpAction built with the receiver's context carries out the jump. A notification
 * whose method is known but lacks its field, or whose method is unknown, opens MainTypeActivity
 * instead.
 */
package com.java.letao.utils.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.java.letao.beans.JumpActionBean;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.utils.JsonUtils;
import com.java.letao.utils.StringUtils;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Set by parseBundle and read right after in onReceive; a failed parse leaves the previous
     * value in place.
     */
    private JumpActionBean mJumpActionBean;
    private JumpAction jumpAction;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // 注册、自定义消息和通知到达不做处理

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                parseBundle(bundle);
                // A missing or unparseable payload, or an empty method, ends handling without
                // opening any screen.
                if (mJumpActionBean == null || mJumpActionBean.getMethod() == null || mJumpActionBean.getMethod().equals("")) {
                    return;
                }
                String mMethod = mJumpActionBean.getMethod();
                jumpAction = new JumpAction(context, mMethod);

                // Each method also needs its own non-empty field; for example
                // {"method":"openGoodsDetail"} with no gid skips every branch below and falls to
                // the main screen.
                if (mMethod.equals("shareGoods") && StringUtils.isNotEmpty(mJumpActionBean.getGid())) {

                    jumpAction.JumpShareGoods(mJumpActionBean.getGid());

                } else if (mMethod.equals("openWebPage") && StringUtils.isNotEmpty(mJumpActionBean.getUrl())) {

                    // The title is optional; an absent or empty title becomes "".
                    String title = "";
                    if (StringUtils.isNotEmpty(mJumpActionBean.getTitle())) {
                        title = mJumpActionBean.getTitle();
                    }
                    jumpAction.JumpOpenWebPage(mJumpActionBean.getUrl(), title);

                } else if (mMethod.equals("openGoodsDetail") && StringUtils.isNotEmpty(mJumpActionBean.getGid())) {

                    jumpAction.JumpOpenGoodsDetail(mJumpActionBean.getGid());

                } else if (mMethod.equals("openGoodsList") && StringUtils.isNotEmpty(mJumpActionBean.getGidlist())) {

                    jumpAction.JumpOpenGoodsList(mJumpActionBean.getGidlist());

                } else {
                    // Fallback for an unknown method or a known one missing its field.
                    Intent i = new Intent();
                    i.setClass(context, MainTypeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any exception thrown while handling is logged here instead of escaping onReceive.
            Logger.e(TAG, "[MyReceiver] " + intent.getAction() + " failed: " + e);
        }

    }

    // 解析通知附加的 JSON 数据
    private void parseBundle(Bundle bundle) {

        try {
            JsonParser parser = new JsonParser();//创建JSON解析器
            // Text that is not JSON, or JSON that is not an object, throws and is caught below,
            // leaving mJumpActionBean unchanged.
            JsonObject jsonObj = parser.parse(bundle.getString("cn.jpush.android.EXTRA")).getAsJsonObject();//创建JsonObject对象
            mJumpActionBean = JsonUtils.deserialize(jsonObj, JumpActionBean.class);
        } catch (Exception e) {
            Logger.e(TAG, "Get message extra JSON error!");
        }
    }

}
