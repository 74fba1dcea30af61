/*
 * Exercises the personal-centre screens: the mine tab for agent, member, guest and frozen users,
 * withdrawal with its input checks, the withdrawal records list, identity submission with camera
 * and album images, the share-type setting, the password change, logout, and the parsing of
 * register replies. Users come in through signIn or mine with a uid, an openId and an agency flag.
 * Most steps click a view and wait for the toast or text the app shows once the backend answers.
 * Balances, commissions and records come from the test backend's fixed data, so the expected
 * numbers follow from it.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.java.letao.beans.RegisterBean;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.user.MyJsonUtils;
import com.java.letao.user.widget.IdentifiCationActivity;
import com.java.letao.user.widget.OrderDetailsActivity;
import com.java.letao.user.widget.PasswordActivity;
import com.java.letao.user.widget.PaymentActivity;
import com.java.letao.user.widget.PayrecordActivity;
import com.java.letao.user.widget.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** 我的 (issue 11): personal centre, withdrawal, records, identity, share type, password, log out (J23-J29). */
public class UserJobsTest extends AppTest {

    /**
     * The intent names the class explicitly, the way the app opens these screens.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(context(), cls)).setup().get();
    }

    /**
     * Waits until the latest toast equals this text; a toast from an earlier tap with the same
     * text would already match, which is why some tests reset toasts before tapping.
     */
    private static void tap(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the content of the latest popup, which must still be showing.
     */
    private static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    @Test
    public void mineShowsTheAgentBlockOnlyToAnAgent() { // J23
        MainTypeActivity main = mine("2001", "wx_agent", "1");
        assertEquals("乐淘代理", text(main, R.id.nickName));
        assertEquals("AG2001", text(main, R.id.good_invitationcode));
        assertEquals("103.30", text(main, R.id.okCommission)); // settled: T2002 99.90 + T2003 3.40
        assertEquals("7.89", text(main, R.id.checkCommission)); // pending: T2001 2.99 + T2004 4.90
        assertEquals("1111.90", text(main, R.id.user_ordermoney));
        assertEquals("1", text(main, R.id.good_ordercount));
        main.findViewById(R.id.this_month_order).performClick(); // each month count is the rows its shortcut lists
        OrderDetailsActivity months = Robolectric.buildActivity(OrderDetailsActivity.class, started(main, OrderDetailsActivity.class)).setup().get();
        // The month counts shown on the mine tab must equal the rows listed on pages 2 and 3 of
        // the order screen.
        shownList(orderPage(months, 2), R.id.recyclerview_order_details, Integer.parseInt(text(main, R.id.good_tomonthcount)));
        shownList(orderPage(months, 3), R.id.recyclerview_order_details, Integer.parseInt(text(main, R.id.good_monthcount)));
        // Only an agent sees the agency, commission and more-orders blocks.
        for (int id : new int[]{R.id.agency, R.id.commission, R.id.good_ordermore}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // Sign-in stores the UID and the agency flag in preferences.
        assertEquals("2001", sp("UID"));
        assertEquals("1", sp("agency"));
        // Copying puts the invitation code on the clipboard.
        tap(main, R.id.copy_text, "复制邀请码成功");
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AG2001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("提现", text(main, R.id.title_right));
        // The "提现" title button opens the withdrawal screen.
        main.findViewById(R.id.title_right).performClick();
        started(main, PaymentActivity.class);

        MainTypeActivity member = mine("2002", "wx_member", "0");
        assertEquals("乐淘会员", text(member, R.id.nickName));
        for (int id : new int[]{R.id.agency, R.id.commission, R.id.good_ordermore}) {
            assertEquals(View.GONE, member.findViewById(id).getVisibility());
        }
        // A member gets an empty title button and agency "0".
        assertEquals("", text(member, R.id.title_right));
        assertEquals("0", sp("agency"));
    }

    @Test
    public void logOutOpensMineAsAGuest() { // J29, and the rows that need a UID
        signIn("2001", "wx_agent", "1");
        SettingActivity setting = start(SettingActivity.class);
        // Logging out empties UID and openId and restarts the main screen on the page given by
        // "value" "4".
        setting.findViewById(R.id.exit).performClick();
        assertEquals("", sp("UID"));
        assertEquals("", sp("openId"));
        Intent next = started(setting, MainTypeActivity.class);
        assertEquals("4", next.getStringExtra("value"));
        MainTypeActivity main = Robolectric.buildActivity(MainTypeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("点击登录", text(main, R.id.nickName));
        // Each guest tap must show the login prompt again; resetting the toast before each tap
        // keeps an earlier toast from satisfying the check.
        for (int row : new int[]{R.id.course, R.id.waiter, R.id.share_app}) {
            ShadowToast.reset();
            tap(main, row, "请登陆");
        }
    }

    @Test
    public void anAgentWithdraws() { // J24
        signIn("2001", "wx_agent", "1");
        PaymentActivity pay = start(PaymentActivity.class);
        // The balance comes from the backend; after withdrawing 20 it reloads as 88.50 − 20 =
        // 68.50 and the amount field is cleared.
        idleUntil(() -> text(pay, R.id.balance).equals("可提现余额 : 88.50元"));
        assertEquals("13800000001", text(pay, R.id.account));
        assertEquals("王代理", text(pay, R.id.accountName));
        assertTrue(text(pay, R.id.text).contains("金额大于10可以申请提现"));
        assertEquals("提现", text(pay, R.id.payment));
        type(pay, R.id.money, "20");
        tap(pay, R.id.payment, "提现申请成功");
        idleUntil(() -> text(pay, R.id.balance).equals("可提现余额 : 68.50元"));
        assertEquals("", text(pay, R.id.money));
        pay.findViewById(R.id.title_right).performClick();
        started(pay, PayrecordActivity.class);
    }

    /**
     * Checks run one at a time: account, name, amount, then 1000 above the 88.50 balance, then 5
     * not above the minimum of 10; each fix moves on to the next message.
     */
    @Test
    public void withdrawalChecksComeInOrder() { // J24, harmless mistakes: empty fields
        signIn("2001", "wx_agent", "1");
        PaymentActivity pay = start(PaymentActivity.class);
        idleUntil(() -> text(pay, R.id.account).length() > 0);
        type(pay, R.id.account, "");
        tap(pay, R.id.payment, "请输入支付宝账号");
        type(pay, R.id.account, "13800000001");
        type(pay, R.id.accountName, "");
        tap(pay, R.id.payment, "请输入姓名");
        type(pay, R.id.accountName, "王代理");
        tap(pay, R.id.payment, "请输入现金额");
        type(pay, R.id.money, "1000");
        tap(pay, R.id.payment, "提现余额不足，请核对");
        type(pay, R.id.money, "5");
        tap(pay, R.id.payment, "提现余额必须大于10元");
    }

    @Test
    public void aFrozenAccountCannotWithdraw() { // J24: wxlogin stores deposit
        MainTypeActivity main = mine("1990", "wx_frozen", "1");
        // The login stores deposit "2" for this account, and that value blocks withdrawal.
        idleUntil(() -> sp("deposit").equals("2"));
        // A pull to refresh reloads the user and shows the frozen message.
        drag(main.findViewById(R.id.swipe_refresh_widget), 400, 700);
        idleUntil(() -> "你的账号已冻结,请联系导师。".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every intent started so far, so the check below sees only what the title button
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the start-up opened
        }
        ShadowToast.reset();
        // For a frozen account the title button shows the toast and starts nothing.
        tap(main, R.id.title_right, "你的账号已冻结,请联系导师。");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void recordsShowStatusMaskingAndTheFailureReason() { // J25
        signIn("2001", "wx_agent", "1");
        PayrecordActivity rec = start(PayrecordActivity.class);
        RecyclerView rv = rec.findViewById(R.id.recyclerView);
        // Waits for at least two records; the count is kept to compare after the load more below.
        idleUntil(() -> rv.getAdapter().getItemCount() >= 2);
        int rows = rv.getAdapter().getItemCount();
        View paid = row(rv, "￥50.00元");
        assertEquals("已支付", text(paid, R.id.status));
        // Masked form: the name keeps its first character, and "13800000001" keeps its first 3 and
        // last 4 digits, giving "138****0001".
        assertEquals("王**       138****0001", text(paid, R.id.account));
        // The toggle shows full details and renames itself "隐藏".
        rec.findViewById(R.id.setting).performClick();
        assertEquals("隐藏", text(rec, R.id.setting));
        assertEquals("王代理       13800000001", text(row(rv, "￥50.00元"), R.id.account));
        TextView status = row(rv, "￥30.00元").findViewById(R.id.status);
        assertEquals("审核未通过", status.getText().toString());
        // Tapping a rejected status opens a popup with the reason.
        status.performClick();
        assertEquals("支付宝账号与姓名不符", text(popup(), R.id.title_name));
        // a pull up asks for page 1, which holds nothing more
        ViewGroup refresh = rec.findViewById(R.id.swipe_refresh_widget);
        // A drag up shows the footer and loads more; since nothing is added, the count stays as
        // before.
        View loading = refresh.getChildAt(refresh.getChildCount() - 1); // the footer
        drag(refresh, 400, 100);
        assertEquals(View.VISIBLE, loading.getVisibility());
        idleUntil(() -> loading.getVisibility() == View.GONE);
        assertEquals(rows, rv.getAdapter().getItemCount());
        // the failed record's row, recycled for the paid record, shows no icon and opens nothing
        int paidAt = rv.getChildAdapterPosition(row(rv, "￥50.00元"));
        // Rebinding the failed record's holder at the paid position checks that binding clears the
        // status icon and the click listener; performClick returns false when no listener runs.
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(row(rv, "￥30.00元")), paidAt);
        assertEquals("已支付", status.getText().toString());
        assertNull(status.getCompoundDrawables()[2]);
        assertFalse(status.performClick());
    }

    /** The laid-out row that shows this money. */
    private static View row(RecyclerView rv, String money) {
        // Lays out the list first, then searches only the rows laid out; no match fails the test.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (money.equals(text(v, R.id.money))) return v;
        }
        throw new AssertionError("no row " + money);
    }

    @Test
    public void aMemberSendsHisIdentityAndWaitsForReview() { // J26
        signIn("2002", "wx_member", "0");
        PaymentActivity pay = start(PaymentActivity.class);
        // An unverified member sees this button text; tapping it opens identification and closes
        // the withdrawal screen.
        idleUntil(() -> text(pay, R.id.payment).equals("未实名用户,请实名认证"));
        pay.findViewById(R.id.payment).performClick();
        IdentifiCationActivity id = Robolectric.buildActivity(IdentifiCationActivity.class,
                started(pay, IdentifiCationActivity.class)).setup().get();
        assertTrue(pay.isFinishing());
        // Without a name, submit only asks for the real name.
        tap(id, R.id.submit, "请输入真实姓名");
        type(id, R.id.name, "李会员");
        id.findViewById(R.id.id_front).performClick();
        // url_word in the popup starts the camera, whose result carries a 1000×600 bitmap in the
        // "data" extra.
        popup().findViewById(R.id.url_word).performClick();
        Intent camera = shadowOf(id).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        shadowOf(id).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        id.findViewById(R.id.id_back).performClick();
        // url_short picks from the album; the picked URI is backed by the PNG bytes of the same
        // bitmap, registered with the content resolver's shadow.
        popup().findViewById(R.id.url_short).performClick();
        Intent album = shadowOf(id).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(context().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(id).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // A successful submit finishes the screen, and a new withdrawal screen then shows the
        // review as pending.
        tap(id, R.id.submit, "提交成功,请等待审核");
        assertTrue(id.isFinishing());
        PaymentActivity again = start(PaymentActivity.class);
        idleUntil(() -> text(again, R.id.payment).equals("实名认证审核中"));
    }

    @Test
    public void theShareTypeIsStoredAndShown() { // J27
        signIn("2001", "wx_agent", "1");
        SettingActivity setting = start(SettingActivity.class);
        // The default share type label, before any choice.
        assertEquals("淘口令", text(setting, R.id.type));
        setting.findViewById(R.id.setting_share_type).performClick();
        // The choice is stored as "url_short" under "shareType", shown at once and again on a new
        // settings screen.
        popup().findViewById(R.id.url_short).performClick();
        assertEquals("url_short", sp("shareType"));
        assertEquals("短链接", text(setting, R.id.type).trim());
        assertEquals("短链接", text(start(SettingActivity.class), R.id.type));
    }

    @Test
    public void anAgentChangesHisPassword() { // J28
        signIn("2001", "wx_agent", "1");
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.upPassword).performClick();
        PasswordActivity pw = Robolectric.buildActivity(PasswordActivity.class, started(setting, PasswordActivity.class)).setup().get();
        // Empty fields and a mismatched confirmation are caught first; only then does the backend
        // reject the wrong original "111111" and keep the screen open, while "123456" succeeds and
        // closes it.
        tap(pw, R.id.submit, "请输入原始密码");
        type(pw, R.id.password, "111111");
        tap(pw, R.id.submit, "请输入新密码");
        type(pw, R.id.newPassword, "abcdef");
        tap(pw, R.id.submit, "请输入确认密码");
        type(pw, R.id.oonceNewPassword, "abcdeg");
        tap(pw, R.id.submit, "二次输入密码不一致请核对");
        type(pw, R.id.oonceNewPassword, "abcdef");
        tap(pw, R.id.submit, "原始密码错误,请重新输入");
        assertFalse(pw.isFinishing());
        type(pw, R.id.password, "123456");
        tap(pw, R.id.submit, "修改密码成功");
        assertTrue(pw.isFinishing());
    }

    @Test
    public void aLoneDecimalPointIsAskedForAgainAsAnAmount() { // J24
        signIn("2001", "wx_agent", "1");
        PaymentActivity pay = start(PaymentActivity.class);
        idleUntil(() -> text(pay, R.id.account).length() > 0);
        // A lone "." counts as no amount at all.
        type(pay, R.id.money, ".");
        tap(pay, R.id.payment, "请输入现金额");
    }

    @Test
    public void mineOfAUserNotLoadedAsksForARefresh() { // J23: a phone login stores no openId, so getUser is not asked
        // An empty openId stands for a phone login, so the user details are never fetched and each
        // row asks for a refresh.
        signIn("2001", "", "1");
        Intent intent = new Intent(context(), MainTypeActivity.class).putExtra("value", "4");
        MainTypeActivity main = Robolectric.buildActivity(MainTypeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int row : new int[]{R.id.course, R.id.waiter, R.id.share_app}) {
            ShadowToast.reset();
            main.findViewById(row).performClick();
            assertEquals("加载信息失败,请刷新个人信息", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRegisterReplyThatFailsToParseCarriesOnlyItsOwnMessage() { // bindwxinfo, login
        // A numeric code parses as is.
        assertEquals(6, MyJsonUtils.readJsonRegisterBean("{\"code\":6,\"msg\":\"注册成功\",\"data\":{\"uid\":\"9\"}}").getCode());
        // A reply that is not JSON gives null.
        assertNull(MyJsonUtils.readJsonRegisterBean("<html>502 Bad Gateway</html>"));
        // A code given as text comes back as 0 while the message is kept; a reply without "msg"
        // gives a null message.
        RegisterBean taken = MyJsonUtils.readJsonRegisterBean("{\"code\":\"3\",\"msg\":\"手机号已注册\"}");
        assertEquals("0 手机号已注册", taken.getCode() + " " + taken.getMsg());
        assertNull(MyJsonUtils.readJsonRegisterBean("{\"code\":\"3\"}").getMsg());
    }
}
