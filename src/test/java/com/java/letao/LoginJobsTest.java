/*
 * Drives the sign-in and push flows end to end under Robolectric: it builds activities, clicks
 * their views, then reads the outcome from toasts, started intents and stored preferences read
 * through sp. A WeChat reply is fed back through the SDK's message channel, so WXEntryActivity
 * handles it as if the WeChat app had sent it. Robolectric records every activity start on the
 * application, and nextStarted removes the intent it returns, so a later call sees only what was
 * started after it.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.friends.widget.BoutiqueDetailsActivity;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.home.widget.ShareActivity;
import com.java.letao.user.widget.CourseActivity;
import com.java.letao.user.widget.LoginActivity;
import com.java.letao.user.widget.UserFragment;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.poputils.SearchPopWindow;
import com.java.letao.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Sign-in and push: WeChat login (J20), invitation code (J21), phone login (J22), auto-login (J2), notifications (J37). */
public class LoginJobsTest extends AppTest {

    /**
     * Returns and removes the next activity start recorded on the application, or null when none
     * is pending.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Only the latest toast text is kept, so the waits below compare against one exact message
     * rather than checking that any toast appeared.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * setup takes the screen through its full startup lifecycle, so its click handlers are live on
     * return.
     */
    private static WeChatLogin openWeChatLogin() {
        return Robolectric.buildActivity(WeChatLogin.class).setup().get();
    }

    /** WeChat answers the auth request through the SDK's channel: to our WXEntryActivity, checksummed. */
    private static WXEntryActivity weChatAnswers(int errCode, String code) {
        // errCode 0 is a successful authorisation in the WeChat SDK, and -2 is a user cancel. The
        // aCancelled test relies on the -2 case.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "diandi_wx_login";
        Bundle bundle = new Bundle();
        // The response is serialised into the bundle first. The token key and the appid-bearing
        // content URI are then added beside it, as the SDK's channel expects.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context().getPackageName();
        args.content = "weixin://sendresp?appid=" + App.APP_ID;
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the message is sent as if WeChat were its
        // sender.
        MMessageActV2.send(new ContextWrapper(context()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send records an activity start rather than running anything. Building WXEntryActivity
        // from that intent is what delivers the bundle to the app.
        return Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup().get();
    }

    /**
     * Value 4 is the same index bottomTab uses for the UserFragment tab, so this checks that the
     * Mine tab is what gets reopened.
     */
    private static void assertMine(Intent intent) {
        assertEquals(MainTypeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("value"));
    }

    @Test
    public void weChatLoginStoresAKnownUserAndOpensMine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainTypeActivity main = Robolectric.buildActivity(MainTypeActivity.class).setup().get();
        UserFragment mine = bottomTab(main, 4);
        mine.getView().findViewById(R.id.login).performClick();
        Intent gate = shadowOf(main).getNextStartedActivity();
        WeChatLogin login = Robolectric.buildActivity(WeChatLogin.class, gate).setup().get();
        // With WeChat absent, the click only toasts, and nothing is started.
        login.findViewById(R.id.login).performClick();
        assertEquals("您还未安装微信客户端", toast());
        assertNull(nextStarted());
        // Once the package is installed, the same click sends an auth request to WeChat with the
        // userinfo scope.
        install("com.tencent.mm");
        login.findViewById(R.id.login).performClick();
        Intent req = nextStarted();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", new SendAuth.Req(req.getExtras()).scope);

        // Auth code agent ends up as openId wx_agent for existing user 2001, who is an agent
        // (agency 1) with invitation code AG2001.
        WXEntryActivity entry = weChatAnswers(0, "agent");
        idleUntil(entry::isFinishing);
        assertEquals("wx_agent", sp("openId"));
        assertEquals("2001", sp("UID"));
        assertEquals("AG2001", sp("invitationCode"));
        assertEquals("1", sp("agency"));
        assertMine(shadowOf(entry).getNextStartedActivity());
        // Success closes the WeChat login screen as well as the entry activity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLoginRegistersANewUserWithThePhoneSavedAtPhoneLogin() {
        // The phone login fails as unregistered, but per the test name its phone number stays
        // saved. The WeChat login that follows then registers a new user with that phone.
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(phone, R.id.phone, "13900000077");
        type(phone, R.id.password, "pw7777");
        phone.findViewById(R.id.login).performClick();
        idleUntil(() -> "该手机号未注册".equals(toast()));
        WeChatLogin login = openWeChatLogin();
        WXEntryActivity entry = weChatAnswers(0, "newbie");
        idleUntil(entry::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals("wx_newbie", sp("openId"));
        // A new user's stored invitation code is LT followed by the UID the server assigned.
        assertEquals("LT" + sp("UID"), sp("invitationCode"));
        assertMine(shadowOf(entry).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedBindingShowsTheReplyAndForgetsTheSavedLogin() {
        // A saved phone and a wrong password make the WeChat binding fail. The server's message is
        // toasted, and the saved phone and openId are cleared to empty.
        SPUtils.put(context(), "phoneStr", "13800000001");
        SPUtils.put(context(), "passwordStr", "wrong");
        WeChatLogin login = openWeChatLogin();
        WXEntryActivity entry = weChatAnswers(0, "stranger");
        idleUntil(() -> "手机号或密码错误".equals(toast()));
        assertEquals("", sp("phoneStr"));
        assertEquals("", sp("openId"));
        assertTrue(login.isFinishing());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aWeChatTokenRequestThatFailsSaysSoAndGoesBackToTheLogin() {
        WeChatLogin login = openWeChatLogin();
        // Port 1 on loopback makes the token request fail. The finally block restores the test
        // server even if the wait throws, so later tests still reach it.
        System.setProperty("letao.server", "http://127.0.0.1:1");
        try {
            WXEntryActivity entry = weChatAnswers(0, "agent");
            idleUntil(entry::isFinishing);
        } finally {
            System.setProperty("letao.server", server.origin());
        }
        assertEquals(context().getString(R.string.message_error), toast());
        assertEquals("", sp("openId"));
        // On a network failure the login screen stays open so the user can retry, unlike on
        // success or refusal.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aCancelledWeChatLoginJustCloses() {
        WeChatLogin login = openWeChatLogin();
        // A cancel is handled without any request, so the entry finishes at once with no wait,
        // starts nothing and stores nothing.
        WXEntryActivity entry = weChatAnswers(-2, null);
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals("", sp("openId"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void backFromWeChatWithClipboardTextTheLoginScreenOffersTheSearch() {
        ActivityController<WeChatLogin> login = Robolectric.buildActivity(WeChatLogin.class).setup();
        ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "夏季碎花连衣裙显瘦款"));
        // Pausing through resuming simulates coming back to the screen from another app. The
        // clipboard text set before it is what makes the search dialog appear.
        login.pause().stop().restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SearchPopWindow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGuestBindsAnInvitationCode() {
        // An openId with no bound invitation code makes the main screen toast guest mode and open
        // the invitation-code dialog.
        SPUtils.put(context(), "openId", "wx_guest");
        Robolectric.buildActivity(MainTypeActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("当前为游客模式，请登陆", toast());
        Dialog code = ShadowDialog.getLatestDialog();
        code.findViewById(R.id.btn_ok).performClick();
        // An empty code is rejected locally with a toast. An unknown code is rejected by the
        // server, and the dialog stays open for another try.
        assertEquals("邀请码不能为空", toast());
        ((EditText) code.findViewById(R.id.invitationCode)).setText("NOPE");
        code.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> "邀请码无效".equals(toast()));
        assertTrue(code.isShowing());
        ((EditText) code.findViewById(R.id.invitationCode)).setText(" AG2001 ");
        code.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> "绑定邀请码成功".equals(toast()));
        assertEquals("LT" + sp("UID"), sp("invitationCode"));
        assertEquals("0", sp("agency"));
        assertFalse(code.isShowing());
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensMine() {
        WeChatLogin login = openWeChatLogin();
        // The account button leads to phone login, and the intent it started is used to build that
        // screen.
        login.findViewById(R.id.account).performClick();
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(phone, R.id.phone, "13800000002");
        type(phone, R.id.password, "654321");
        phone.findViewById(R.id.login).performClick();
        idleUntil(phone::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals("2002", sp("UID"));
        assertEquals("wx_member", sp("openId"));
        assertEquals("MB2002", sp("invitationCode"));
        assertEquals("0", sp("agency"));
        // A successful phone login also keeps the phone number, which the refused-binding test
        // shows is later cleared on failure.
        assertEquals("13800000002", sp("phoneStr"));
        assertMine(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void phoneLoginRefusesEmptyFieldsAndShowsAWrongPassword() {
        LoginActivity phone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Phone is checked before password, and both are checked before any request. A wrong
        // password stores no UID and leaves the screen open.
        phone.findViewById(R.id.login).performClick();
        assertEquals("请输入手机号", toast());
        type(phone, R.id.phone, "13800000002");
        phone.findViewById(R.id.login).performClick();
        assertEquals("请输入密码", toast());
        type(phone, R.id.password, "111111");
        phone.findViewById(R.id.login).performClick();
        idleUntil(() -> "密码错误".equals(toast()));
        assertEquals("", sp("UID"));
        assertFalse(phone.isFinishing());
    }

    @Test
    public void autoLoginStoresTheUserAndTagsPushAsAgentOrGeneral() {
        // Auto-login needs only a stored openId. For wx_agent, the main screen stores UID, tbCode
        // and jdCode and tags push with agency plus all.
        SPUtils.put(context(), "openId", "wx_agent");
        Robolectric.buildActivity(MainTypeActivity.class).setup();
        idleUntil(() -> "2001".equals(sp("UID")));
        assertEquals("mm_100_200_2001", sp("tbCode"));
        assertEquals("jd_2001", sp("jdCode"));
        assertEquals(new HashSet<>(Arrays.asList("agency", "all")), JPushInterface.tags);

        // The second launch with a non-agent openId gives general plus all. The tags are compared
        // exactly, so agency must have been replaced, not kept.
        SPUtils.put(context(), "openId", "wx_member");
        Robolectric.buildActivity(MainTypeActivity.class).setup();
        idleUntil(() -> "2002".equals(sp("UID")));
        assertEquals(new HashSet<>(Arrays.asList("general", "all")), JPushInterface.tags);
    }

    /**
     * Sends the broadcast for an opened notification, with the package as category and the JSON
     * payload as extra. peek waits for a start without consuming it, and nextStarted then takes
     * it.
     */
    private static Intent notificationOpened(String extra) {
        context().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(context().getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = nextStarted();
        // The start comes from a receiver rather than an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    @Test
    public void notificationsOpenTheirScreens() {
        signIn("2002", "wx_member", "0");
        // The method field picks the target screen, and the remaining fields become that screen's
        // extras.
        Intent share = notificationOpened("{\"method\":\"shareGoods\",\"gid\":\"104\"}");
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("104", ((GoodDetailBean.Data) share.getSerializableExtra("Goods")).getGid());
        Intent web = notificationOpened("{\"method\":\"openWebPage\",\"url\":\"" + server.origin() + "/page/news\",\"title\":\"新闻\"}");
        assertEquals(CourseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.origin() + "/page/news", web.getStringExtra("courseUrl"));
        Intent detail = notificationOpened("{\"method\":\"openGoodsDetail\",\"gid\":\"103\"}");
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("gid"));
        Intent list = notificationOpened("{\"method\":\"openGoodsList\",\"gidlist\":\"101,202\"}");
        assertEquals(BoutiqueDetailsActivity.class.getName(), list.getComponent().getClassName());
        // The comma-separated gidlist 101,202 arrives as a serialised list with one GoodsBean per
        // id.
        List<GoodsBean> goods = (List<GoodsBean>) list.getSerializableExtra("BoutiqueGoods");
        assertEquals(2, goods.size());
        // A method with no dedicated screen falls back to the main screen.
        Intent other = notificationOpened("{\"method\":\"openOrders\"}");
        assertEquals(MainTypeActivity.class.getName(), other.getComponent().getClassName());
    }
}
