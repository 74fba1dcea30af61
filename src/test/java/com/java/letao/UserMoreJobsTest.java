/*
 * Drives the user-centre screens end to end under Robolectric, checking their texts, toasts,
 * popups, clipboard contents and follow-up intents against the data the test server returns. Most
 * tests click a view on the main activity and catch the intent it starts. They then build a live
 * activity from that same intent, so extras arrive as in a real start. Screens load
 * asynchronously, so checks wait by idling until an expected effect appears rather than asserting
 * right after a click. The tutorial page's JavaScript bridge is called directly with JSON strings.
 * Some tests change a server setting only while one screen is built or one request runs, then
 * restore it.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.java.letao.beans.GoodDetailBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.beans.OrderBean;
import com.java.letao.friends.widget.BoutiqueDetailsActivity;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.home.widget.ShareActivity;
import com.java.letao.user.widget.AboutUsActivity;
import com.java.letao.user.widget.CourseActivity;
import com.java.letao.user.widget.OrderDetailsActivity;
import com.java.letao.user.widget.OrderDetailsFragment;
import com.java.letao.user.widget.OrderTypeActivity;
import com.java.letao.user.widget.ShareAppActivity;
import com.java.letao.user.widget.SysMessageActivity;
import com.zhouwei.mzbanner.MZBannerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** 我的 (issue 11): about, tutorial, contact, share app, activity, orders, order details, messages (J30-J38). */
public class UserMoreJobsTest extends AppTest {

    /**
     * Checks the started activity's class name before building it, so a click that opens the wrong
     * screen fails here with a readable message rather than later in a cast. setup() runs create,
     * start, resume and visible, so the returned activity has already started its own loading.
     */
    private static <T extends Activity> T open(Activity from, View tap, Class<T> cls) {
        tap.performClick();
        Intent next = started(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
     * removes the intent it returns, so each start is seen only once, and a click that starts two
     * activities needs two calls.
     */
    private static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Returns the newest popup the shadow application has recorded, or null before any is shown.
     * That may still be a popup from an earlier step, so callers look for a view they expect
     * inside it before using it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The WebView is the first child of the webView container. The object registered under the
     * name "android" is what the page calls, so tests invoke AppModel on it without running any
     * JavaScript.
     */
    private static CourseActivity.AndroidInterface bridge(CourseActivity course) {
        WebView web = (WebView) ((ViewGroup) course.findViewById(R.id.webView)).getChildAt(0);
        return (CourseActivity.AndroidInterface) shadowOf(web).getJavascriptInterface("android");
    }

    /** What a page hands to android.AppModel (written here with ' for "). */
    private static String js(String json) {
        // Every apostrophe is replaced, including any inside a value, so test values must not
        // contain one.
        return json.replace('\'', '"');
    }

    /**
     * Clicks the index-th child of the layout's first child, which assumes the tab views sit in
     * one strip at position 0.
     */
    private static void tapTab(ViewGroup tabLayout, int index) {
        ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(index).performClick();
    }

    @Test
    public void aboutShowsVersionAndCacheAndChecksForUpdates() throws Exception {
        // 2048 bytes in the cache dir make the size label read 2048 / 1024 = 2.00KB. After
        // clearing, the same label must read 0B.
        Files.write(new File(context().getCacheDir(), "img.cache").toPath(), new byte[2048]);
        MainTypeActivity main = mine("2002", "wx_member", "0");
        AboutUsActivity about = open(main, main.findViewById(R.id.about_us), AboutUsActivity.class);
        View root = about.getWindow().getDecorView();
        assertEquals("当前版本1.0 2.00KB", text(root, R.id.versions) + " " + text(root, R.id.caches_size));
        about.findViewById(R.id.clear).performClick();
        // The clear button only asks for confirmation; the cache is emptied when the popup's OK
        // button is clicked.
        popup().getContentView().findViewById(R.id.btn_ok).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0B", text(root, R.id.caches_size));

        // Clearing old toasts stops the wait below from passing on the earlier cache toast.
        ShadowToast.reset();
        about.findViewById(R.id.checkApp).performClick();
        idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The server reports 1.1 only for the second check. It is put back to 1.0 once the upgrade
        // popup is up, and the title assertion reads the popup that is already shown.
        server.setVersion("1.1", "0");
        about.findViewById(R.id.checkApp).performClick();
        idleUntil(() -> popup().getContentView().findViewById(R.id.app_img) != null);
        server.setVersion("1.0", "0");
        assertEquals("是否升级1.1版本？", text(popup().getContentView(), R.id.title));
    }

    @Test
    public void tutorialPageLoadsAndItsBridgeSharesAndOpensGoodsListsAndPages() {
        MainTypeActivity main = mine("2002", "wx_member", "0");
        CourseActivity course = open(main, main.findViewById(R.id.course), CourseActivity.class);
        WebView web = (WebView) ((ViewGroup) course.findViewById(R.id.webView)).getChildAt(0);
        // The tutorial screen is opened without a custom URL here, yet it loads /page/course from
        // the test server.
        assertEquals(server.origin() + "/page/course", shadowOf(web).getLastLoadedUrl());
        CourseActivity.AndroidInterface bridge = bridge(course);

        // openGoodsDetail passes the gid through as a string extra of the same name.
        bridge.AppModel(js("{'method':'openGoodsDetail','params':{'gid':'104'}}"));
        Intent detail = started(course);
        assertEquals(GoodDetailActivity.class.getName() + " 104", detail.getComponent().getClassName() + " " + detail.getStringExtra("gid"));

        // shareGoods sends a whole GoodDetailBean.Data under "Goods", not just the gid.
        bridge.AppModel(js("{'method':'shareGoods','params':{'gid':'104'}}"));
        Intent share = started(course);
        assertEquals(ShareActivity.class.getName() + " 104",
                share.getComponent().getClassName() + " " + ((GoodDetailBean.Data) share.getSerializableExtra("Goods")).getGid());

        // The comma list becomes a list of GoodsBean in the same order, so the second entry
        // carries 201.
        bridge.AppModel(js("{'method':'openGoodsList','params':{'gidlist':'101,201'}}"));
        Intent list = started(course);
        assertEquals(BoutiqueDetailsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("201", ((List<GoodsBean>) list.getSerializableExtra("BoutiqueGoods")).get(1).getGid());

        // openWebPage hands its url on as the "courseUrl" extra, the same extra the next test uses
        // to open this screen.
        bridge.AppModel(js("{'method':'openWebPage','params':{'url':'" + server.origin() + "/page/help','title':'帮助'}}"));
        assertEquals(server.origin() + "/page/help", started(course).getStringExtra("courseUrl"));
    }

    @Test
    public void bridgeSharesPagesOpensShopsAndSkipsACallWithoutItsField() {
        // Two packages are installed so openApp and the share popup can find their targets. The
        // package for the later openApp call is not installed, so that call gives a toast instead
        // of an activity start.
        install("com.taobao.taobao");
        install("com.tencent.mm");
        Intent intent = new Intent(context(), CourseActivity.class).putExtra("courseUrl", server.origin() + "/page/course");
        // The controller is kept so the screen can be taken through a restart at the end.
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        CourseActivity course = controller.get();
        CourseActivity.AndroidInterface bridge = bridge(course);

        bridge.AppModel(js("{'method':'openGoodsDetail','params':{'gid':''}}"));
        // One idle of the main looper is enough here, because the empty gid must make the bridge
        // skip the call rather than start anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(course).getNextStartedActivity());

        bridge.AppModel(js("{'method':'openApp','params':{'appName':'taobao','url':'https://s.click.taobao.com/t?e=1'}}"));
        assertEquals("taobao://s.click.taobao.com/t?e=1", started(course).getDataString());
        bridge.AppModel(js("{'method':'openApp','params':{'appName':'jingdong','url':'https://u.jd.com/x'}}"));
        idleUntil(() -> "请安装京东".equals(ShadowToast.getTextOfLatestToast()));

        bridge.AppModel(js("{'method':'shareWebPage','params':{'url':'" + server.origin() + "/page/help','icon':'" + server.origin() + "/img/icon.png','title':'帮助','desc':'新手必看'}}"));
        // The share popup appears only after a delay, so the wait checks that it exists and holds
        // the friend button.
        idleUntil(() -> popup() != null && popup().getContentView().findViewById(R.id.btn_share_friend) != null);
        popup().getContentView().findViewById(R.id.btn_share_friend).performClick();
        // Sharing a page starts an activity in the installed messenger package, with the page URL
        // and title as extras.
        Intent wx = started(course);
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(server.origin() + "/page/help 帮助", wx.getStringExtra("_wxwebpageobject_webpageUrl") + " " + wx.getStringExtra("_wxobject_title"));

        // Back on the page with a text copied elsewhere, the page offers to search it.
        ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "夏季碎花连衣裙显瘦"));
        // Going through pause, stop, restart, start and resume makes the screen come back to the
        // foreground; the clipboard text must then show in the newest dialog.
        controller.pause().stop().restart().start().resume();
        assertEquals("夏季碎花连衣裙显瘦", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
    }

    @Test
    public void contactShowsTheWaiterToCopyAndSave() {
        MainTypeActivity main = mine("2002", "wx_member", "0");
        main.findViewById(R.id.waiter).performClick();
        // Clicking the waiter shows a popup straight away, so its content is read without waiting.
        View pop = popup().getContentView();
        assertEquals("微信号:letao_kf", text(pop, R.id.code_name));
        pop.findViewById(R.id.code_copy).performClick();
        assertEquals("复制微信号成功", ShadowToast.getTextOfLatestToast());
        // Copying puts only the bare id on the clipboard, without the label shown in the popup.
        assertEquals("letao_kf", clip());
        // Save is clicked only once the code image has a drawable.
        idleUntil(() -> ((ImageView) pop.findViewById(R.id.code_image)).getDrawable() != null);
        pop.findViewById(R.id.code_save).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noWaiterIsToldAndAnAgentsOnlyIconStaysHiddenFromMembers() {
        // Both settings differ from the defaults only while this main screen is built; they are
        // restored right after. The assertions therefore prove the screen read them during setup,
        // not on the later click.
        server.setWaiter("");
        server.setControlFloat("1", "2");
        MainTypeActivity main = mine("2002", "wx_member", "0");
        server.setWaiter("letao_kf");
        server.setControlFloat("1", "1");
        // The last argument of mine is "0" here, and the float icon stays hidden. The agent test
        // below passes "1" and sees it.
        assertEquals(View.GONE, main.findViewById(R.id.controlFloat).getVisibility());
        main.findViewById(R.id.waiter).performClick();
        assertEquals("未设置客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppShowsPostersAndSharesTheLinkAndThePicture() {
        install("com.tencent.mm");
        MainTypeActivity main = mine("2002", "wx_member", "0");
        ShareAppActivity share = open(main, main.findViewById(R.id.share_app), ShareAppActivity.class);
        ViewPager pager = ((MZBannerView) share.findViewById(R.id.banner_normal)).getViewPager();
        // The banner gets its adapter only after the posters list arrives, so the count is read
        // after that wait.
        idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());

        share.findViewById(R.id.userUrl).performClick();
        popup().getContentView().findViewById(R.id.btn_share_friend).performClick();
        Intent link = started(share);
        // The invite link ends in a code built from a prefix and the user id: MB2002 for member
        // 2002 here, while the agent 2001 gets AG2001 below.
        assertEquals(server.origin() + "/page/invite?code=MB2002", link.getStringExtra("_wxwebpageobject_webpageUrl"));

        // The picture share is tried only after the first poster has a drawable to share.
        idleUntil(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.banner_image)).getDrawable() != null);
        share.findViewById(R.id.userPicture).performClick();
        popup().getContentView().findViewById(R.id.btn_share_circle).performClick();
        // The started intent wraps the real share intent under EXTRA_INTENT. The inner one names
        // the timeline screen and carries the saved poster file in EXTRA_STREAM.
        Intent picture = started(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", picture.getComponent().getClassName());
        Uri file = picture.getParcelableExtra(Intent.EXTRA_STREAM);
        // A non-empty file shows the poster bitmap was written out before sharing.
        assertTrue(new File(file.getPath()).length() > 0);
    }

    @Test
    public void activityIconShowsTheFloatTextToCopy() {
        MainTypeActivity main = mine("2001", "wx_agent", "1");
        View icon = main.findViewById(R.id.controlFloat);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The click listener is attached only after the float data loads, so clicking earlier
        // would do nothing.
        idleUntil(icon::hasOnClickListeners);
        icon.performClick();
        idleUntil(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.activity_copy) != null);
        View pop = popup().getContentView();
        assertEquals("复制口令 AG2001 打开乐淘街,领取最高88元红包", text(pop, R.id.content));
        pop.findViewById(R.id.activity_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The clipboard must hold exactly the text the popup shows.
        assertEquals(text(pop, R.id.content), clip());
    }

    @Test
    public void moreOrdersSumUpTheTeamByPlatformAndPeriodAndOpenTheirDetails() {
        MainTypeActivity main = mine("2001", "wx_agent", "1");
        OrderTypeActivity orders = open(main, main.findViewById(R.id.more), OrderTypeActivity.class);
        // The first top-level fragment is the first platform. Its first child fragment is the
        // first period, which the test calls today.
        Fragment taobao = orders.getSupportFragmentManager().getFragments().get(0);
        View today = taobao.getChildFragmentManager().getFragments().get(0).getView();
        idleUntil(() -> text(today, R.id.order_count).equals("(1)"));
        // Own commission (2.99) and the team's count (1) and commission (5.90) are shown side by
        // side on the same page.
        assertEquals("(2.99) 合伙人总数(0人)  买家数(1人) (1) (5.90)", text(today, R.id.order_commission_count) + " " + text(today, R.id.order_subordinate)
                + " " + text(today, R.id.order_subordinate_order_count) + " " + text(today, R.id.order_subordinate_commission_count));
        RecyclerView team = shownList(today, R.id.recyclerview_order, 1);
        assertEquals("乐淘会员 1.18", text(row(team, 0), R.id.oder_more_name) + " " + text(row(team, 0), R.id.order_myComission));

        // Switching the inner tab to index 1 loads the second period of the same platform on its
        // own page.
        tapTab(taobao.getView().findViewById(R.id.tabLayout), 1);
        View yesterday = taobao.getChildFragmentManager().getFragments().get(1).getView();
        idleUntil(() -> text(yesterday, R.id.order_subordinate_commission_count).equals("(14.90)"));
        assertEquals("(0)", text(yesterday, R.id.order_count));
        // orders.tabLayout is the top-level platform tab strip; tab 1 gives the second platform,
        // whose first child page is read below.
        tapTab(orders.tabLayout, 1);
        View jd = orders.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments().get(0).getView();
        idleUntil(() -> text(jd, R.id.order_subordinate_commission_count).equals("(179.90)"));
        assertEquals("(0)", text(jd, R.id.order_count));

        // The own-orders row starts details with a MoreOrderBean. Its subscript is the period tab
        // index: 0 here, and 2 after tab 2 in the recreation test.
        today.findViewById(R.id.layout_order_count).performClick();
        OrderBean.MoreOrderBean own = (OrderBean.MoreOrderBean) started(orders).getSerializableExtra("MoreOrder");
        assertEquals("2001 0 1", own.getUid() + " " + own.getSubscript() + " " + own.getType());
        // A team row opens details for that member, whose single order shows the member's name as
        // its source.
        OrderDetailsActivity details = open(orders, row(team, 0), OrderDetailsActivity.class);
        RecyclerView list = shownList(details.getSupportFragmentManager().getFragments().get(0).getView(), R.id.recyclerview_order_details, 1);
        assertEquals("订单号 : T1001 来源 : 乐淘会员", text(row(list, 0), R.id.orderNo) + " " + text(row(list, 0), R.id.desc));
    }

    @Test
    public void orderDetailsShowStatusPillsSearchAnOrderNumberAndOpenOnTheShortcutsPeriod() {
        MainTypeActivity main = mine("2001", "wx_agent", "1");
        OrderDetailsActivity details = open(main, main.findViewById(R.id.today_order), OrderDetailsActivity.class);
        View today = orderPage(details, 0), yesterday = orderPage(details, 1);
        TextView paid = row(shownList(today, R.id.recyclerview_order_details, 1), 0).findViewById(R.id.orderStatus);
        TextView settled = row(shownList(yesterday, R.id.recyclerview_order_details, 1), 0).findViewById(R.id.orderStatus);
        assertEquals("已付款 已结算", paid.getText() + " " + settled.getText());
        // The status pill's background colour depends on the status: order_3000 for paid,
        // order_6000 for settled.
        assertEquals(context().getColor(R.color.order_3000), ((GradientDrawable) paid.getBackground()).getColor().getDefaultColor());
        assertEquals(context().getColor(R.color.order_6000), ((GradientDrawable) settled.getBackground()).getColor().getDefaultColor());

        View thisMonth = orderPage(details, 2); // T2001 of today, and (but on the 1st) T2002 and more
        // The search runs only once the month list holds rows, so the check below shows filtering
        // rather than the first load.
        idleUntil(() -> ((RecyclerView) thisMonth.findViewById(R.id.recyclerview_order_details)).getAdapter().getItemCount() > 0);
        ((EditText) details.findViewById(R.id.order_no)).setText("T2001");
        details.findViewById(R.id.order_search).performClick();
        // Searching T2001 leaves just that order in the month list.
        assertEquals("订单号 : T2001", text(row(shownList(thisMonth, R.id.recyclerview_order_details, 1), 0), R.id.orderNo));

        OrderDetailsActivity month = open(main, main.findViewById(R.id.this_month_order), OrderDetailsActivity.class);
        // The month shortcut opens the details pager on page 2, following today 0 and yesterday 1.
        assertEquals(2, ((ViewPager) month.findViewById(R.id.vp_order_detail)).getCurrentItem());
    }

    @Test
    public void sysMessagesRefreshAndLoadMore() {
        signIn("2001", "wx_agent", "1");
        SysMessageActivity messages = Robolectric.buildActivity(SysMessageActivity.class).setup().get();
        View root = messages.getWindow().getDecorView();
        RecyclerView list = shownList(root, R.id.recyclerview_goods, 3);
        assertEquals("欢迎来到乐淘街", text(row(list, 0), R.id.title));
        assertEquals("您上月的推广佣金已结算到余额", text(row(list, 2), R.id.content));

        ViewGroup refresh = messages.findViewById(R.id.swipe_refresh_widget);
        // The load-more footer is the refresh layout's last child.
        View footer = refresh.getChildAt(refresh.getChildCount() - 1);
        // An upward drag from y 900 to 600 asks for more and shows the footer until loading ends.
        drag(refresh, 900, 600);
        assertEquals(View.VISIBLE, footer.getVisibility());
        idleUntil(() -> footer.getVisibility() == View.GONE);
        // A downward drag from 900 to 1200 refreshes; child 1 hides again when it finishes.
        drag(refresh, 900, 1200);
        idleUntil(() -> refresh.getChildAt(1).getVisibility() == View.GONE);
        // Neither loading more nor refreshing changes the count of 3, so the server's next page
        // adds nothing and a refresh replaces rather than appends.
        assertEquals(3, shownList(root, R.id.recyclerview_goods, 3).getAdapter().getItemCount());
    }

    @Test
    public void aboutComparesVersionsPartByPart() {
        // The installed version name is set to 1.10 before the screen reads it.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.10";
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        server.setVersion("2.0", "0");
        // With 1.10 installed and 2.0 on the server, the first parts 1 and 2 already decide that
        // an upgrade exists.
        about.findViewById(R.id.checkApp).performClick();
        idleUntil(() -> popup() != null && popup().getContentView().findViewById(R.id.app_img) != null);
        server.setVersion("1.0", "0");
        assertEquals("是否升级2.0版本？", text(popup().getContentView(), R.id.title));
    }

    @Test
    public void orderDetailsHostedWithoutAnOrderExtraListTheUsersOwnOrders() {
        signIn("2001", "wx_agent", "1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderDetailsFragment page = OrderDetailsFragment.getInstance("今日订单", "1");
        // Hosting the fragment in a bare activity means no MoreOrder extra reaches it. It then
        // lists the signed-in user's own order T2001.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = shownList(page.getView(), R.id.recyclerview_order_details, 1);
        assertEquals("订单号 : T2001", text(row(list, 0), R.id.orderNo));
    }

    @Test
    public void moreOrdersKeepPlatformAndPeriodWhenTheScreenIsRecreated() {
        signIn("2001", "wx_agent", "1");
        ActivityController<OrderTypeActivity> controller = Robolectric.buildActivity(OrderTypeActivity.class).setup();
        settle();
        // recreate() destroys the activity and rebuilds it from saved state, so the fragments
        // below are the restored ones.
        OrderTypeActivity orders = controller.recreate().get();
        // FragmentPagerAdapter tags each fragment it adds as android:switcher:<pager
        // id>:<position>. Looking up by tag finds the page by position even after restoration.
        // Both pager levels use the same id, vp.
        Fragment taobao = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0");
        View today = taobao.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView();
        idleUntil(() -> text(today, R.id.order_count).equals("(1)"));
        today.findViewById(R.id.layout_order_count).performClick();
        OrderBean.MoreOrderBean own = (OrderBean.MoreOrderBean) started(orders).getSerializableExtra("MoreOrder");
        assertEquals("2001 0 1", own.getUid() + " " + own.getSubscript() + " " + own.getType());
        tapTab(taobao.getView().findViewById(R.id.tabLayout), 2);
        // Waiting lets the newly selected third period page create its view before it is looked
        // up.
        settle();
        taobao.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":2").getView().findViewById(R.id.layout_order_count).performClick();
        own = (OrderBean.MoreOrderBean) started(orders).getSerializableExtra("MoreOrder");
        assertEquals("2001 2 1", own.getUid() + " " + own.getSubscript() + " " + own.getType());

        own.setType("0"); // as 我的's shortcuts open it
        ActivityController<OrderDetailsActivity> details = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent(context(), OrderDetailsActivity.class).putExtra("MoreOrder", own)).setup();
        settle();
        // The details screen is recreated before reading its second page. That page must still
        // list T2002, so the extra survives recreation.
        View yesterday = orderPage(details.recreate().get(), 1);
        assertEquals("订单号 : T2002", text(row(shownList(yesterday, R.id.recyclerview_order_details, 1), 0), R.id.orderNo));
    }

    @Test
    public void thePictureShareWaitsForThePostersOfThisScreenAndTakesTheSelectedOne() {
        install("com.tencent.mm");
        MainTypeActivity main = mine("2002", "wx_member", "0");
        main.findViewById(R.id.share_app).performClick();
        Intent intent = started(main);
        for (int open = 0; open < 2; open++) { // the screen, then the screen opened again
            // Only create() runs here, so the click below happens before any poster has loaded.
            ActivityController<ShareAppActivity> share = Robolectric.buildActivity(ShareAppActivity.class, intent).create();
            share.get().findViewById(R.id.userPicture).performClick(); // before its posters are in
            // An early picture click must not show the share popup.
            assertTrue(popup() == null || !popup().isShowing());
            share.start().postCreate(null).resume().visible();
            ViewPager pager = ((MZBannerView) share.get().findViewById(R.id.banner_normal)).getViewPager();
            // The wait needs the second pager child to exist and hold a loaded bitmap before that
            // page is selected.
            idleUntil(() -> pager.getChildCount() == 2 && poster(pager, 1) != null);
            pager.setCurrentItem(1);
            share.get().findViewById(R.id.userPicture).performClick();
            assertTrue(popup().isShowing());
            // assertSame checks that the activity's banner_image field holds the very bitmap of
            // the selected page, not one from another page or an earlier screen.
            assertSame(poster(pager, 1), ((BitmapDrawable) ((ImageView) ReflectionHelpers.getField(share.get(), "banner_image")).getDrawable()).getBitmap());
            // The popup is dismissed and the screen destroyed, so the second round's early click
            // check cannot see this round's popup still showing.
            popup().dismiss();
            share.pause().stop().destroy();
        }
    }

    /** The bitmap page child of the banner shows, null before it has loaded. */
    private static Bitmap poster(ViewPager pager, int child) {
        Drawable d = ((ImageView) pager.getChildAt(child).findViewById(R.id.banner_image)).getDrawable();
        // Casting to BitmapDrawable relies on the image loader setting bitmap drawables on the
        // banner images.
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }
}
