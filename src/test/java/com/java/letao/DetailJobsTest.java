/*
 * Runs the goods detail screen, the favourites list and the share screen against the backend
 * replacement. Screens are built from their intents and settled, so each reply has been handled
 * before texts are read; tap does the same after each click. A Taobao good (gid 102, type "1"), a
 * JD good (201, type "2"), an expired good (106) and the login gate are covered. Favourites live
 * under the "collect" key as a comma-ended gid list; the share text's tail follows the "shareType"
 * key. Tests that change Urls.APP_TYPE or the server's seller scores restore them in finally
 * blocks.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.java.letao.beans.GoodDetailBean;
import com.java.letao.commons.Urls;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.home.widget.ShareActivity;
import com.java.letao.user.widget.CollectActivity;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.poputils.HomeCodePopWindow;
import com.java.letao.utils.viewutils.SlideDetailsLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** J10-J12: goods detail, favourites and sharing a good, for a Taobao and a JD good. */
public class DetailJobsTest extends AppTest {

    private static GoodDetailActivity detail(String gid, String type) {
        // The extras "gid" and "type" choose the good; settle waits until its detail requests have
        // answered.
        Intent intent = new Intent(context(), GoodDetailActivity.class).putExtra("gid", gid).putExtra("type", type);
        GoodDetailActivity activity = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static List<String> texts(Activity activity, int... ids) {
        // Texts are returned in the order of the ids, so a list assertion checks each view in
        // turn.
        List<String> l = new ArrayList<>();
        for (int id : ids) {
            l.add(text(activity, id));
        }
        return l;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static boolean topIcon(TextView view, int drawable) {
        // Index 1 of the compound drawables is the top one; drawables loaded from one resource
        // share a ConstantState, so this tells which icon is shown without comparing pixels.
        return view.getCompoundDrawables()[1].getConstantState() == context().getDrawable(drawable).getConstantState();
    }

    private static View row(RecyclerView rv, int position, int id) {
        return row(rv, position).findViewById(id);
    }

    /** The share screen of a good, opened by 分享 on its detail screen. */
    private static ShareActivity share(String gid, String type) {
        // The share screen is built from the intent that the 分享 tap started; its image strip is
        // laid out so that row() finds view holders.
        GoodDetailActivity activity = detail(gid, type);
        tap(activity, R.id.good_sharemoney);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started(activity, ShareActivity.class)).setup().get();
        settle();
        layout(share.findViewById(R.id.shaer_recyclerview));
        return share;
    }

    @Test
    public void taobaoGoodShowsItsDetailsAndOpensTaobaoWithItsCouponLink() {
        signIn("2002", "wx_member", "0");
        GoodDetailActivity activity = detail("102", "1");
        // The detail texts are checked in the order of the ids: title, prices, coupon, sales,
        // description, seller, third score with its level, and the two button labels.
        assertEquals(Arrays.asList("宽松纯棉短袖T恤", "券后 : 29.90", "券10", "在销价 : 39.90", "销量 : 12800", "纯棉T恤,领10元券,券后仅29.90元",
                "棉棉小铺", "物流   4.5", "低", "领券购买", "分享"), texts(activity, R.id.good_title, R.id.good_after, R.id.good_coupon,
                R.id.good_price, R.id.good_salesNum, R.id.good_desc, R.id.sellernick, R.id.title3, R.id.levelText3, R.id.good_rebate, R.id.good_sharemoney));
        assertEquals(context().getColor(R.color.shop), ((ColorDrawable) activity.findViewById(R.id.levelText3).getBackground()).getColor());
        // The recommend grid lives inside the pager, so the pager is laid out first; getView(1)
        // builds cell 1, and its click starts the detail screen of gid 103.
        GridView guess = layout(activity.findViewById(R.id.vp_gooddetail)).findViewById(R.id.gv_recommend_goods);
        View cell = guess.getAdapter().getView(1, null, guess);
        assertEquals("高腰显瘦牛仔裤", ((TextView) cell.findViewById(R.id.adwindon_text)).getText().toString());
        guess.performItemClick(cell, 1, 1);
        assertEquals("103", started(activity, GoodDetailActivity.class).getStringExtra("gid"));

        SlideDetailsLayout slide = activity.findViewById(R.id.slidedetails);
        // A drag upward from y 1000 to 300 pulls the slide layout; after a second of looper time
        // it has scrolled one full height, revealing the web view loaded with the detail page of
        // gid 102.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 1000}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 300}}) {
            slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 500, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(slide.getHeight(), slide.getScrollY());
        assertEquals(server.origin() + "/page/detail?gid=102", shadowOf((WebView) activity.findViewById(R.id.slidedetails_behind)).getLastLoadedUrl());

        tap(activity, R.id.good_rebate);
        assertEquals("请安装淘宝", ShadowToast.getTextOfLatestToast());
        install("com.taobao.taobao");
        tap(activity, R.id.good_rebate);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith("taobao://uland.taobao.com/coupon/edetail?itemId=102&pid=mm_100_200_2002"));
    }

    @Test
    public void jdGoodGoesToKeplerWhichFindsNoJdApp() {
        signIn("2001", "wx_agent", "1");
        // The agent's labels carry the amounts; with no JD package installed, buying ends in the
        // install toast.
        GoodDetailActivity activity = detail("201", "2");
        assertEquals(Arrays.asList("5G智能手机128G", "自己买(省¥379.90/券+收入)", "分享商品(赚¥179.90)"),
                texts(activity, R.id.good_title, R.id.good_rebate, R.id.good_sharemoney));
        tap(activity, R.id.good_rebate);
        assertEquals("请安装京东", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredCouponRefusesBuyingAndSharing() {
        signIn("2002", "wx_member", "0");
        install("com.taobao.taobao");
        GoodDetailActivity activity = detail("106", "1");
        // Good 106's coupon is expired, so buying shows the expiry toast.
        tap(activity, R.id.good_rebate);
        assertEquals("此商品券已过期，请选择其他优惠商品", ShadowToast.getTextOfLatestToast());
        // The reset clears the recorded toasts, so the next assertion can only pass if the share
        // tap showed the toast again; no screen is started.
        ShadowToast.reset();
        tap(activity, R.id.good_sharemoney);
        assertEquals("此商品券已过期，请选择其他优惠商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theGateAsksForWeChatThenForAnInvitationCode() {
        // Storage is granted, but no user is stored: buying starts WeChatLogin.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GoodDetailActivity activity = detail("102", "1");
        tap(activity, R.id.good_rebate);
        started(activity, WeChatLogin.class);
        // With an openId but no UID, sharing shows the invitation-code dialog and starts nothing.
        SPUtils.put(context(), "openId", "wx_new");
        tap(activity, R.id.good_sharemoney);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeCodePopWindow);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFavouriteToggleStoresTheGoodAndSwitchesItsIcon() {
        signIn("2002", "wx_member", "0");
        // The stored list holds only 101, so good 201 opens with the sc icon; a tap appends "201,"
        // and switches to ysc.
        SPUtils.put(context(), "collect", "101,");
        GoodDetailActivity activity = detail("201", "2");
        TextView collect = activity.findViewById(R.id.goods_collect);
        assertTrue(topIcon(collect, R.drawable.sc));
        collect.performClick();
        assertEquals("101,201,", SPUtils.get(context(), "collect", ""));
        assertTrue(topIcon(collect, R.drawable.ysc));
        // A fresh detail screen reads the stored list and shows ysc; a second tap removes "201,"
        // and leaves "101,".
        collect = detail("201", "2").findViewById(R.id.goods_collect);
        assertTrue(topIcon(collect, R.drawable.ysc));
        collect.performClick();
        assertEquals("101,", SPUtils.get(context(), "collect", ""));
        assertTrue(topIcon(collect, R.drawable.sc));
    }

    @Test
    public void favouritesAreListedSharedAndDeleted() {
        signIn("2002", "wx_member", "0");
        SPUtils.put(context(), "collect", "101,201,");
        MainTypeActivity main = Robolectric.buildActivity(MainTypeActivity.class).setup().get();
        Fragment tabs = main.getSupportFragmentManager().getFragments().get(0);
        // A tap on the 我的 tab (setCurrentTab under Robolectric gives the listener no tag).
        ((FragmentTabHost) tabs.getView().findViewById(android.R.id.tabhost)).onTabChanged("tab4");
        // settle lets the 我的 tab load before its collect entry is tapped.
        settle();
        tabs.getChildFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.collect).performClick();
        Intent intent = started(main, CollectActivity.class);
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        settle();
        RecyclerView rv = layout(activity.findViewById(R.id.recyclerview_goods));
        // Both stored goods are listed in stored order: 101, then 201.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("碎花连衣裙", ((TextView) row(rv, 0, R.id.fast_shorttitle)).getText().toString());
        assertEquals("券后:¥1799.00", ((TextView) row(rv, 1, R.id.good_after)).getText().toString());

        // The share button of row 1 starts ShareActivity; tapping row 0 opens the detail of gid
        // 101.
        row(rv, 1, R.id.good_share).performClick();
        settle();
        started(activity, ShareActivity.class);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("101", started(activity, GoodDetailActivity.class).getStringExtra("gid"));

        ((CheckBox) activity.findViewById(R.id.shaer_goods_check)).setChecked(true);
        // The screen-wide check box selects every row, giving 2; unchecking row 1 leaves 1.
        assertEquals("当前已选2个商品", text(activity, R.id.shaer_img_number));
        layout(rv);
        ((CheckBox) row(rv, 1, R.id.shaer_goods_check)).setChecked(false);
        assertEquals("当前已选1个商品", text(activity, R.id.shaer_img_number));
        // Deleting removes only the checked good 101, so "201," remains and the selection count
        // drops to 0.
        tap(activity, R.id.delete);
        assertEquals("201,", SPUtils.get(context(), "collect", ""));
        layout(rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("当前已选0个商品", text(activity, R.id.shaer_img_number));
        ((CheckBox) row(rv, 0, R.id.shaer_goods_check)).setChecked(true);
        // Deleting the last good empties the stored value and the list; two taps of the select-all
        // box on the empty list keep the count at 0.
        tap(activity, R.id.delete);
        assertEquals("", SPUtils.get(context(), "collect", ""));
        assertEquals(0, rv.getAdapter().getItemCount());
        activity.findViewById(R.id.shaer_goods_check).performClick();
        activity.findViewById(R.id.shaer_goods_check).performClick();
        assertEquals("当前已选0个商品", text(activity, R.id.shaer_img_number));
        assertEquals(0, rv.getAdapter().getItemCount());

        // A new screen from the same intent finds the stored list empty and shows the no_goods
        // view.
        CollectActivity again = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.no_goods).getVisibility());
    }

    @Test
    public void aTaobaoGoodIsSharedWithItsCodeToAWeChatFriend() {
        signIn("2002", "wx_member", "0");
        ShareActivity share = share("102", "1");
        String text = text(share, R.id.shaer_text);
        // The text begins with the short title, then prices, description and the code tail for the
        // default share type.
        assertTrue(text, text.startsWith("纯棉T恤 "));
        assertTrue(text, text.contains(" 原价39.90 券后29.90 纯棉T恤,领10元券,券后仅29.90元👉长按复制这条信息,打开手机淘宝,可领券并下单￥"));
        RecyclerView strip = share.findViewById(R.id.shaer_recyclerview);
        // Row 0 starts checked; checking row 1 makes 2 images chosen.
        assertTrue(((CheckBox) row(strip, 0, R.id.shaer_goods_check)).isChecked());
        ((CheckBox) row(strip, 1, R.id.shaer_goods_check)).setChecked(true);
        assertEquals("已选2张", text(share, R.id.shaer_img_number));

        tap(share, R.id.copy_writer);
        assertEquals("复制文案成功", ShadowToast.getTextOfLatestToast());
        assertEquals(text, clip());

        // Before WeChat is installed the friend share only toasts; after installing, the inner
        // intent targets ShareImgUI with the 2 chosen images, written to non-empty files.
        tap(share, R.id.btn_share_friend);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        tap(share, R.id.btn_share_friend);
        Intent wx = sent(share);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wx.getComponent().getClassName());
        List<Uri> images = wx.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        assertTrue(new File(images.get(0).getPath()).length() > 0);
    }

    @Test
    public void theStoredShareTypeChoosesTheTailOfTheText() {
        signIn("2002", "wx_member", "0");
        // "url_short" ends the text with a short Taobao link; "url_code" ends it with the QR-code
        // line.
        SPUtils.put(context(), "shareType", "url_short");
        assertTrue(text(share("102", "1"), R.id.shaer_text).contains("👉点击蓝色链接即可领券购买👇https://s.click.taobao.com/"));
        SPUtils.put(context(), "shareType", "url_code");
        assertTrue(text(share("102", "1"), R.id.shaer_text).endsWith("👉长按图片【识别二维码】,即可领券下单！"));
    }

    @Test
    public void aJdGoodIsSharedToMomentsAndSaved() {
        signIn("2001", "wx_agent", "1");
        install("com.tencent.mm");
        // APP_TYPE "2" gives the JD text with a u.jd.com link; the finally block restores "1" even
        // if an assertion fails.
        Urls.APP_TYPE = "2";
        try {
            ShareActivity share = share("201", "2");
            assertTrue(text(share, R.id.shaer_text).contains("👉点击蓝色链接即可领券购买👇https://u.jd.com/"));
            RecyclerView strip = share.findViewById(R.id.shaer_recyclerview);
            CheckBox first = (CheckBox) row(strip, 0, R.id.shaer_goods_check);
            // With the only chosen image unchecked, the Moments share toasts and starts nothing;
            // checking it again shares 1 image through ShareToTimeLineUI.
            first.setChecked(false);
            assertEquals("已选0张", text(share, R.id.shaer_img_number));
            tap(share, R.id.btn_share_circle);
            assertTrue(ShadowToast.showedToast("请选择需要分享的图片"));
            assertNull(shadowOf(share).getNextStartedActivity());

            first.setChecked(true);
            tap(share, R.id.btn_share_circle);
            Intent wx = sent(share);
            assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", wx.getComponent().getClassName());
            assertEquals(1, wx.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

            tap(share, R.id.save);
            // Saving finishes after the tap, so the test waits for its toast rather than reading
            // it at once.
            idleUntil(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Urls.APP_TYPE = "1";
        }
    }

    @Test
    public void aSellerWithTwoScoresShowsTwoRows() {
        // Two scores give two rows; the first test shows 4.5 as "低", while here 4.7 and 4.6 both
        // show "中".
        server.setSellerScores("棉棉小铺", "4.7", "4.6");
        try {
            GoodDetailActivity activity = detail("102", "1");
            assertEquals(Arrays.asList("描述   4.7", "中", "服务   4.6", "中"),
                    texts(activity, R.id.title1, R.id.levelText1, R.id.title2, R.id.levelText2));
        } finally {
            // The three scores are put back so that later tests, which expect a third row, see
            // them.
            server.setSellerScores("棉棉小铺", "4.7", "4.6", "4.5");
        }
    }

    @Test
    public void aGoodWithoutShopTypeOpensItsShareScreen() {
        signIn("2002", "wx_member", "0");
        GoodDetailActivity activity = detail("102", "1");
        tap(activity, R.id.good_sharemoney);
        Intent intent = started(activity, ShareActivity.class);
        GoodDetailBean.Data good = (GoodDetailBean.Data) intent.getSerializableExtra("Goods");
        // The Goods extra is re-put with no shop type; the share screen still builds the Taobao
        // code text.
        good.setShoptype(null);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent.putExtra("Goods", good)).setup().get();
        settle();
        assertTrue(text(share, R.id.shaer_text).contains("👉长按复制这条信息,打开手机淘宝,可领券并下单￥"));
    }

    @Test
    public void theShareStripKeepsItsChoiceWhenRowsAreRebound() {
        signIn("2002", "wx_member", "0");
        install("com.tencent.mm");
        ShareActivity share = share("102", "1");
        RecyclerView strip = share.findViewById(R.id.shaer_recyclerview);
        RecyclerView.ViewHolder first = strip.findViewHolderForAdapterPosition(0);
        ((CheckBox) row(strip, 1, R.id.shaer_goods_check)).setChecked(true);
        // Binding the holder of row 0 to position 2, which is unchecked, and back to 0 shows that
        // each bind sets the box from that position's stored choice, not from the reused view.
        strip.getAdapter().bindViewHolder(first, 2);
        assertFalse(((CheckBox) first.itemView.findViewById(R.id.shaer_goods_check)).isChecked());
        strip.getAdapter().bindViewHolder(first, 0);
        assertTrue(((CheckBox) first.itemView.findViewById(R.id.shaer_goods_check)).isChecked());
        ((CheckBox) row(strip, 1, R.id.shaer_goods_check)).setChecked(false);
        // Row 1 unchecked again leaves 1 image, so the friend share sends 1.
        assertEquals("已选1张", text(share, R.id.shaer_img_number));
        tap(share, R.id.btn_share_friend);
        assertEquals(1, sent(share).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        ((CheckBox) first.itemView.findViewById(R.id.shaer_goods_check)).setChecked(false);
        // With nothing chosen, both the friend share and the save toast for an image and start
        // nothing.
        for (int button : new int[]{R.id.btn_share_friend, R.id.save}) {
            ShadowToast.reset();
            tap(share, button);
            assertEquals("请选择需要分享的图片", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(share).getNextStartedActivity());
    }
}
