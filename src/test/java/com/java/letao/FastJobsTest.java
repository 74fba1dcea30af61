/*
 * Robolectric tests for the flash-sale tab, its item screen and the hot-goods tab, each driven
 * through the app's own screens against the test backend. Flash-sale tests first pin the clock to
 * a chosen hour with hourNow, so the slot tabs and their labels come out the same on every run;
 * the saved default zone is put back after each test. Most tests reach a screen through bottomTab
 * or flashItem, wait with idleUntil for async loads, then tap rows or bar buttons. They read the
 * next started intent from the activity's shadow. Some tests swap adapter lists or rebuild
 * fragments to check that rebinding and recreation keep the shown state right.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.beans.FastBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.fast.widget.FastBuyGoodsFragment;
import com.java.letao.fast.widget.FastGoodsDetailActivity;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.home.widget.ShareActivity;
import com.java.letao.single.widget.SingleGoodsFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** J14-J16: the flash sale, its item screen and the 单品 tab. */
public class FastJobsTest extends AppTest {
    /**
     * JUnit builds a fresh instance for each test, so this holds the default zone as it was before
     * the test ran.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Runs after every test so a zone set by hourNow cannot shift the clock of later tests.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the clock of app and backend alike into a zone where it is now hour h. */
    private static void hourNow(int h) {
        // The offset that turns the current UTC hour into h, folded into 0..23. For example, with
        // h = 3 at 20:xx UTC, 3 - 20 = -17 folds to 7, and 20 + 7 = 27 wraps to 3.
        int offset = Math.floorMod(h - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        // Offsets above 12 become negative, which keeps the zone within -11..+12. For example, at
        // 14:xx UTC the fold gives 13, which becomes -11, and 14 - 11 = 3 gives the same hour.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
    }

    /** The intent a tap on the second good of the current flash-sale slot starts. */
    private static Intent flashItem() {
        Fragment fast = bottomTab(2);
        // The slot pager is read only once all six slot tabs exist.
        idleUntil(() -> ((TabLayout) fast.getView().findViewById(R.id.tl_fast)).getTabCount() == 6);
        // Page 3 is the slot the fragment selects at the start when the clock is pinned as in the
        // tests below. Row 1 is the second good of that slot.
        row(pagerList(fast, R.id.vp_fast, 3, R.id.recyclerview_goods, 3), 1).performClick();
        return shadowOf(fast.getActivity()).getNextStartedActivity();
    }

    @Test
    public void flashSaleSelectsTheCurrentSlotAndListsItsGoods() {
        // At 03:xx the 02:00 slot is the running one. The six two-hour slots therefore run from
        // 20:00 of the day before to 06:00, and the running slot sits at tab index 3.
        hourNow(3);
        signIn("2001", "wx_agent", "1");
        Fragment fast = bottomTab(2);
        TabLayout tabs = fast.getView().findViewById(R.id.tl_fast);
        idleUntil(() -> tabs.getTabCount() == 6);
        StringBuilder shown = new StringBuilder();
        // Joins hour and day label of every custom tab view, each pair followed by a comma, so one
        // assertion checks all six.
        for (int i = 0; i < 6; i++) {
            View v = tabs.getTabAt(i).getCustomView();
            shown.append(text(v, R.id.fast_hour)).append(' ').append(text(v, R.id.fast_day)).append(',');
        }
        assertEquals("20:00 昨日开抢,22:00 昨日开抢,00:00 已开抢,02:00 正在开抢,04:00 即将开抢,06:00 即将开抢,", shown.toString());
        // The pager and the tab strip must both land on the running slot, not on the first tab.
        assertEquals(3, ((ViewPager) fast.getView().findViewById(R.id.vp_fast)).getCurrentItem());
        assertEquals(3, tabs.getSelectedTabPosition());

        RecyclerView goods = pagerList(fast, R.id.vp_fast, 3, R.id.recyclerview_goods, 3);
        pullToRefresh(goods);
        assertEquals(3, goods.getAdapter().getItemCount());
        assertEquals("碎花连衣裙", text(row(goods, 0), R.id.fast_shorttitle));
        assertEquals("券后:¥59.00", text(row(goods, 0), R.id.good_after));
        assertEquals("分享赚5.9", text(row(goods, 0), R.id.good_share));
        // The third good's state badge must come from this drawable resource.
        assertEquals(R.drawable.yqg, shadowOf(row(goods, 2).findViewById(R.id.kqzt).getBackground()).getCreatedFromResId());

        row(goods, 1).performClick();
        Intent item = shadowOf(fast.getActivity()).getNextStartedActivity();
        assertEquals(FastGoodsDetailActivity.class.getName(), item.getComponent().getClassName());
        row(goods, 0).findViewById(R.id.good_share).performClick();
        // The share screen is not started at once on the tap, so the test waits until an intent is
        // queued before taking it.
        idleUntil(() -> shadowOf(fast.getActivity()).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(fast.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upcomingSlotShowsItsStateAndAnEmptySlotStaysEmpty() {
        // This test runs on the real clock, with no hourNow call.
        Fragment fast = bottomTab(2);
        TabLayout tabs = fast.getView().findViewById(R.id.tl_fast);
        idleUntil(() -> tabs.getTabCount() == 6);
        // Selects the last slot, so the pages after the running one are built as well.
        tabs.getTabAt(5).select();
        View soon = row(pagerList(fast, R.id.vp_fast, 4, R.id.recyclerview_goods, 2), 0);
        assertEquals(R.drawable.jjkq, shadowOf(soon.findViewById(R.id.kqzt).getBackground()).getCreatedFromResId());
        // A slot that has not started hides the sale bar of its rows but keeps their space
        // (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, soon.findViewById(R.id.purchase_sale_itme).getVisibility());
        // Page 5 has no goods. A pull-to-refresh must leave it at zero rows rather than failing or
        // filling it.
        RecyclerView none = pagerList(fast, R.id.vp_fast, 5, R.id.recyclerview_goods, 0);
        pullToRefresh(none);
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void aSlotRefreshedOnceItHasStartedShowsItsGoodsAsLive() {
        Fragment fast = bottomTab(2);
        idleUntil(() -> ((TabLayout) fast.getView().findViewById(R.id.tl_fast)).getTabCount() == 6);
        RecyclerView goods = pagerList(fast, R.id.vp_fast, 3, R.id.recyclerview_goods, 3);
        BaseRecyclerAdapter<Object> adapter = (BaseRecyclerAdapter<Object>) goods.getAdapter();
        // A copy, so the live goods survive whatever the next refresh does with the adapter's
        // list.
        List<Object> live = new ArrayList<>(adapter.getmList());
        // First binds the rows to the goods of the upcoming page 4, so the recycled row views
        // carry upcoming-state badges and a hidden sale bar.
        adapter.refresh(((BaseRecyclerAdapter<Object>) pagerList(fast, R.id.vp_fast, 4, R.id.recyclerview_goods, 2).getAdapter()).getmList());
        layout(goods);
        // Rebinding the same views to the live goods must undo that state: the sale bar is shown
        // again and the first two badges are cleared.
        adapter.refresh(live);
        layout(goods);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, row(goods, i).findViewById(R.id.purchase_sale_itme).getVisibility());
        }
        assertNull(row(goods, 0).findViewById(R.id.kqzt).getBackground());
        assertNull(row(goods, 1).findViewById(R.id.kqzt).getBackground());
    }

    /** The fragment as the system builds it anew from its arguments, after a rotation or a restore. */
    private static View recreated(Fragment f) {
        // A bare host activity, so the fragment is tested outside the app's own pager.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The tag lets the rebuilt instance be found after recreate, since the system makes a new
        // fragment object from the saved arguments.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "page").commitNow();
        settle();
        // Destroys and rebuilds the host. The view returned belongs to the new fragment, so only
        // state kept in its arguments survives.
        host.recreate();
        return host.get().getSupportFragmentManager().findFragmentByTag("page").getView();
    }

    @Test
    public void recreatedPagesKeepTheirSlotAndSort() {
        // FastByHourBean is an inner class, so it needs an enclosing FastBean instance to be
        // built.
        FastBean.FastByHourBean slot = new FastBean().new FastByHourBean();
        // Only the hour type is set. The rebuilt page must still load the slot-3 goods from it.
        slot.setHour_type("3");
        RecyclerView goods = shownList(recreated(FastBuyGoodsFragment.getInstance(slot)), R.id.recyclerview_goods, 3);
        assertEquals("碎花连衣裙", text(row(goods, 0), R.id.fast_shorttitle));
        // The sort name given to getInstance must survive recreation, because the first row shows
        // the whole-day sales label.
        View day = row(shownList(recreated(SingleGoodsFragment.getInstance("全天疯抢")), R.id.recyclerview_goods, 12), 0);
        assertEquals("全天成交4200", text(day, R.id.good_single_day) + text(day, R.id.good_itemsale2));
    }

    @Test
    public void flashItemBuysCopiesAndShares() {
        // Signs in as a member with both outside apps installed, so each share path reaches its
        // system intent instead of an install toast.
        hourNow(3);
        signIn("2002", "wx_member", "0");
        install("com.taobao.taobao");
        install("com.tencent.mm");
        FastGoodsDetailActivity item = Robolectric.buildActivity(FastGoodsDetailActivity.class, flashItem()).setup().get();
        // Waits for the loading dialog to close before reading the screen.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("今天02:00开抢", text(item.getWindow().getDecorView(), R.id.hour));
        // The bottom-bar buttons are looked up through the share button's parent. That keeps them
        // apart from same-id views inside the comment list.
        View bar = (View) item.findViewById(R.id.share_img).getParent();
        bar.findViewById(R.id.good_rebate).performClick();
        Intent buy = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The coupon link carries the member's promotion id and its relation code built from the
        // user id 2002.
        assertEquals("taobao://uland.taobao.com/coupon/edetail?itemId=107&pid=mm_100_200_2002&rc=MB2002", buy.getDataString());

        bar.findViewById(R.id.copy_text).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("坚果礼包,领25元券,券后仅54.90元", clip());

        // The first child of the image list is the first comment entry, with its own copy and
        // share buttons.
        View comment = ((ListView) item.findViewById(R.id.fast_goods_img)).getChildAt(0);
        comment.findViewById(R.id.copy_text).performClick();
        // The comment's copy button changes its own label after the copy.
        assertEquals("已复制", text(comment, R.id.copy_text));
        assertEquals("坚果礼包,送礼自用两相宜", clip());
        comment.findViewById(R.id.fast_img).performClick();
        // Tapping the comment image opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        comment.findViewById(R.id.copy_img).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        sharePopup(R.id.btn_share_friend);
        // The started intent wraps the real share intent in EXTRA_INTENT, the way a chooser does.
        // The test unwraps it before checking the WeChat target.
        Intent saved = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", saved.getComponent().getClassName());

        bar.findViewById(R.id.share_img).performClick();
        sharePopup(R.id.btn_share_friend);
        Intent images = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        // Sharing the item images sends all three at once as streams.
        assertEquals(3, images.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        bar.findViewById(R.id.share_head_img).performClick();
        sharePopup(R.id.btn_share_circle);
        Intent poster = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", poster.getComponent().getClassName());
        bar.findViewById(R.id.copy_img).performClick();
        assertEquals("com.tencent.mm", shadowOf(item).getNextStartedActivity().getComponent().getPackageName());

        item.findViewById(R.id.title_right_img).performClick();
        // The share screen is built from the intent the title button started, and the test then
        // waits for its text to load.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started(item, ShareActivity.class)).setup().get();
        idleUntil(() -> text(share, R.id.shaer_text).startsWith("坚果礼包 "));
        share.findViewById(R.id.btn_share_friend).performClick();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent(share).getComponent().getClassName());
    }

    @Test
    public void flashItemWithoutTheOutsideAppsOrASignIn() {
        // The permission is granted up front, so the share path goes on to the WeChat check
        // instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FastGoodsDetailActivity item = Robolectric.buildActivity(FastGoodsDetailActivity.class, flashItem()).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        View bar = (View) item.findViewById(R.id.share_img).getParent();
        // With no outside apps and no sign-in, each button ends in a toast or the login screen
        // rather than in an outside intent.
        bar.findViewById(R.id.good_rebate).performClick();
        assertEquals("请安装淘宝", ShadowToast.getTextOfLatestToast());
        bar.findViewById(R.id.share_head_img).performClick();
        sharePopup(R.id.btn_share_friend);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        bar.findViewById(R.id.share_img).performClick();
        // Without a sign-in, sharing the images opens the WeChat login screen.
        assertEquals(WeChatLogin.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void singleTabListsHotGoodsPageByPage() {
        signIn("2001", "wx_agent", "1");
        Fragment single = bottomTab(1);
        // Page 0 is the short-window list and page 1 the whole-day list. Their rows differ in the
        // sales label they show.
        RecyclerView near = pagerList(single, R.id.vp, 0, R.id.recyclerview_goods, 12);
        assertEquals("快充数据线三合一", text(row(near, 0), R.id.good_title));
        assertEquals("2小时成交600", text(row(near, 0), R.id.good_single_day) + text(row(near, 0), R.id.good_itemsale2));
        assertEquals("分享赚1.49", text(row(near, 0), R.id.good_share));
        View day = row(pagerList(single, R.id.vp, 1, R.id.recyclerview_goods, 12), 0);
        assertEquals("全天成交4200", text(day, R.id.good_single_day) + text(day, R.id.good_itemsale2));

        // The count stays at 12 after loading more and after refreshing, so neither adds duplicate
        // rows.
        loadMore(near);
        assertEquals(12, near.getAdapter().getItemCount());
        pullToRefresh(near);
        assertEquals(12, near.getAdapter().getItemCount());

        row(near, 2).performClick();
        Intent detail = shadowOf(single.getActivity()).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The third row opens the detail screen with its good id as the gid extra.
        assertEquals("102", detail.getStringExtra("gid"));
        row(near, 2).findViewById(R.id.good_share).performClick();
        idleUntil(() -> shadowOf(single.getActivity()).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(single.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSingleRowShowsThePlayButtonOnlyForAGoodWithAVideo() {
        RecyclerView near = pagerList(bottomTab(1), R.id.vp, 0, R.id.recyclerview_goods, 12);
        BaseRecyclerAdapter<GoodsBean> adapter = (BaseRecyclerAdapter<GoodsBean>) near.getAdapter();
        List<GoodsBean> goods = new ArrayList<>(adapter.getmList());
        // Only the last good gets a video, so its row must show the play button.
        goods.get(11).setVideoid(server.origin() + "/video/106.mp4");
        adapter.refresh(goods);
        assertEquals(View.VISIBLE, row(layout(near), 11).findViewById(R.id.fast_good_play).getVisibility());
        // Rebinding to the first eleven goods, none with a video, must hide the play button on
        // every row, including any view reused from the video row.
        adapter.refresh(goods.subList(0, 11));
        layout(near);
        for (int i = 0; i < 11; i++) {
            assertEquals(View.GONE, row(near, i).findViewById(R.id.fast_good_play).getVisibility());
        }
    }
}
