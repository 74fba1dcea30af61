/*
 * Robolectric tests for the home tab of both platforms (Taobao and JD): the category pages, the
 * all page with its banner, window and recommendation grids, the ad goods lists and the sorted ad
 * screens. home builds the main screen and waits until both platforms' card fragments exist. found
 * walks the fragment tree, and allPage, page and rows wait for loaded content before reading it.
 * Taps are checked through the next started intent, often through the gid extra of the detail
 * screen. Further tests check view recycling, an unreachable server, and rebuilt screens and
 * fragments.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.java.letao.adapter.BaseRecyclerAdapter;
import com.java.letao.beans.AdWindowBean;
import com.java.letao.beans.GoodsBean;
import com.java.letao.beans.GoodsCategoryBean;
import com.java.letao.beans.RecommenGoodBean;
import com.java.letao.commons.Casual;
import com.java.letao.home.ItemRecommendAdapter;
import com.java.letao.home.widget.AdMotionActivity;
import com.java.letao.home.widget.CircleActivity;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.home.widget.GoodsListActivity;
import com.java.letao.home.widget.HomeCardFragment;
import com.java.letao.home.widget.HomeFragmentJD;
import com.java.letao.home.widget.HomeGoodsCardFragment;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.home.widget.MainTypeFragment;
import com.java.letao.user.widget.CourseActivity;
import com.java.letao.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J6-J9: the home tab of both platforms, its ads and the ad goods lists. */
public class HomeJobsTest extends AppTest {

    /** Fragments of the given class anywhere below the manager, in creation order. */
    private static <T extends Fragment> List<T> found(FragmentManager fm, Class<T> c) {
        // Depth-first: each fragment is added before the fragments of its child manager, so
        // indexes follow the order fragments were added.
        List<T> r = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) {
                r.add(c.cast(f));
            }
            // Recurses into every fragment, matching or not, since pager pages sit in child
            // managers.
            r.addAll(found(f.getChildFragmentManager(), c));
        }
        return r;
    }

    /** The view of page i of the fragment pager R.id.vp once it is there and is not old. */
    private static View page(FragmentManager fm, int i, View old) {
        // This is the tag a FragmentPagerAdapter gives the page at position i of the pager with id
        // vp.
        String tag = "android:switcher:" + R.id.vp + ":" + i;
        // Passing the old view waits until a new fragment view replaces it. With null, any created
        // view is accepted.
        idleUntil(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null
                && fm.findFragmentByTag(tag).getView() != old);
        return fm.findFragmentByTag(tag).getView();
    }

    /** The texts of view id in each row of the grid once it holds n rows. */
    private static List<String> rows(View root, int id, int n) {
        RecyclerView rv = root.findViewById(R.id.recyclerview_goods);
        // Waits for exactly n items, so a call with the wrong n waits instead of reading a partial
        // list.
        idleUntil(() -> rv.getAdapter().getItemCount() == n);
        // Lays out the tree so holders exist for every position read below.
        layout(root);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            r.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return r;
    }

    private static void tapRow(View root, int grid, int i) {
        ((RecyclerView) root.findViewById(grid)).findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Pulls the refresh layout down (dy > 0: refresh) or up (dy < 0: load more); waits till done. */
    private static void pull(View root, int dy) {
        ViewGroup refresh = root.findViewById(R.id.swipe_refresh_widget);
        // Child 1 is taken as the refresh indicator and child 2 as the load-more indicator. The
        // sign of dy picks which one must show.
        View busy = refresh.getChildAt(dy > 0 ? 1 : 2);
        // Drags from y 900 to 900 + dy. For example, -400 ends at 500, an upward pull that loads
        // more.
        drag(refresh, 900, 900 + dy);
        // The indicator must be visible right after the drag, which proves the gesture started a
        // load; the wait then covers its end.
        assertEquals(View.VISIBLE, busy.getVisibility());
        idleUntil(() -> busy.getVisibility() == View.GONE);
    }

    /** The page of a ViewPager-based banner at index i, swiped to. */
    private static View swipeTo(ViewGroup banner, int i) {
        // The banner's first child is its ViewPager.
        ViewPager vp = (ViewPager) banner.getChildAt(0);
        // Jumps without animation so that layout alone places the page.
        vp.setCurrentItem(i, false);
        layout(vp);
        for (int c = 0; c < vp.getChildCount(); c++) {
            // Pages are laid out side by side, so the page shown is the child whose left edge
            // equals the pager's scroll offset.
            if (vp.getChildAt(c).getLeft() == vp.getScrollX()) {
                return vp.getChildAt(c);
            }
        }
        throw new AssertionError("no page " + i);
    }

    private static List<String> cells(View grid) {
        GridView gv = (GridView) grid;
        List<String> r = new ArrayList<>();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            // Each cell is built fresh with no recycled view, so texts come straight from the
            // adapter data.
            View cell = gv.getAdapter().getView(i, null, gv);
            // Category grids use plain TextView cells; other grids use a layout that holds the
            // adwindon_text label.
            r.add(((TextView) (cell instanceof TextView ? cell : cell.findViewById(R.id.adwindon_text))).getText().toString());
        }
        return r;
    }

    private static void tapCell(GridView gv, int i) {
        // Position and id are both i, so the grid's item listener gets the same values a real tap
        // would give.
        gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
    }

    private static String detailGid(FragmentActivity a) {
        return started(a, GoodDetailActivity.class).getStringExtra("gid");
    }

    private static FragmentActivity home() {
        return home(Robolectric.buildActivity(MainTypeActivity.class).setup().get());
    }

    private static FragmentActivity home(FragmentActivity main) {
        // Each of the two platforms has one card fragment and one goods card fragment. The screen
        // counts as ready only when all four exist.
        idleUntil(() -> found(main.getSupportFragmentManager(), HomeCardFragment.class).size() == 2
                && found(main.getSupportFragmentManager(), HomeGoodsCardFragment.class).size() == 2);
        return main;
    }

    /** The 全部 page of the platform (0 Taobao, 1 JD) once its ads, recommendations and goods are in. */
    private static View allPage(FragmentActivity main, int platform) {
        // The platform index works because found returns the Taobao fragment before the JD one, in
        // the order they were added.
        View root = found(main.getSupportFragmentManager(), HomeCardFragment.class).get(platform).getView();
        // All three parts of the page load on their own, so the page is read only after the
        // recommendations, the class grid and 12 goods are in.
        idleUntil(() -> root.findViewById(R.id.vp_recommendGoods).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.home_class).getVisibility() == View.VISIBLE
                && ((RecyclerView) root.findViewById(R.id.recyclerview_goods)).getAdapter().getItemCount() == 12);
        layout(root);
        return root;
    }

    @Test
    public void j6CategoryPagesListTheirGoods() {
        signIn("2001", "wx_agent", "1");
        FragmentActivity main = home();
        List<HomeGoodsCardFragment> pages = found(main.getSupportFragmentManager(), HomeGoodsCardFragment.class);
        View tb = pages.get(0).getView();
        assertEquals(Arrays.asList("碎花连衣裙", "纯棉T恤", "牛仔裤"), rows(tb, R.id.good_title, 3));
        assertEquals(Arrays.asList("券后:¥59.00", "券后:¥29.90", "券后:¥89.00"), rows(tb, R.id.good_after, 3));
        assertEquals("已售5230", rows(tb, R.id.good_salesNum, 3).get(0));
        // A signed-in agent sees a share-earning label, while the member in the next test sees
        // only the plain share label.
        assertEquals("分享赚5.90", rows(tb, R.id.good_share, 3).get(0));
        View jd = pages.get(1).getView();
        assertEquals(Arrays.asList("5G手机", "钢化膜", "快充头", "手机支架"), rows(jd, R.id.good_title, 4));
        assertEquals("券200", rows(jd, R.id.good_coupon, 4).get(0));
        TextView title = ((RecyclerView) jd.findViewById(R.id.recyclerview_goods)).getChildAt(0).findViewById(R.id.good_title);
        // JD goods carry the JD logo as the left compound drawable of their title.
        assertEquals(R.drawable.jd, shadowOf(title.getCompoundDrawables()[0]).getCreatedFromResId());
        tapRow(tb, R.id.recyclerview_goods, 1);
        assertEquals("102", detailGid(main));
    }

    @Test
    public void j6RefreshLoadMoreAndTheCategoryGrid() {
        signIn("2002", "wx_member", "0");
        FragmentActivity main = home();
        View tb = found(main.getSupportFragmentManager(), HomeGoodsCardFragment.class).get(0).getView();
        assertEquals("分享", rows(tb, R.id.good_share, 3).get(0));
        // A pull up, then a pull down. The category page must still hold its 3 goods, and a
        // refresh brings back the same first good.
        pull(tb, -400);
        rows(tb, R.id.good_title, 3);
        pull(tb, 400);
        assertEquals("碎花连衣裙", rows(tb, R.id.good_title, 3).get(0));

        HomeFragmentJD jd = found(main.getSupportFragmentManager(), HomeFragmentJD.class).get(0);
        // The arrow opens the category popup of the JD home.
        jd.getView().findViewById(R.id.arrow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView gv = popup.getContentView().findViewById(R.id.gv_home);
        assertEquals(Arrays.asList("全部", "手机", "家电", "图书"), cells(gv));
        // The tap goes to the cell view itself, not through performItemClick. Picking a cell
        // closes the popup and moves the JD pager to that category.
        gv.getAdapter().getView(3, null, gv).performClick();
        assertTrue(!popup.isShowing());
        assertEquals(Arrays.asList("Java编程", "绘本套装", "英语词汇", "字帖"),
                rows(page(jd.getChildFragmentManager(), 3, null), R.id.good_title, 4));
    }

    @Test
    public void j7TheAllPageOfBothPlatforms() {
        signIn("2001", "wx_agent", "1");
        FragmentActivity main = home();
        View tb = allPage(main, 0);
        // The banner adapter holds four pages.
        assertEquals(4, ((ViewPager) ((ViewGroup) tb.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(Arrays.asList("女装", "数码", "美食", "居家", "全部"),
                cells(swipeTo(tb.findViewById(R.id.vp_recommend), 0)));
        assertEquals(3, ((RecyclerView) tb.findViewById(R.id.recyclerview_window)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("夏季碎花连衣裙", "无线蓝牙耳机降噪", "坚果大礼包1kg"),
                cells(swipeTo(tb.findViewById(R.id.vp_recommendGoods), 0)));
        assertEquals(Arrays.asList("宽松纯棉短袖T恤", "冷泡绿茶茶包"),
                cells(swipeTo(tb.findViewById(R.id.vp_recommendGoods), 1)).subList(1, 3));
        ViewGroup refresh = tb.findViewById(R.id.swipe_refresh_widget);
        // Scrolling the content to its bottom triggers load-more without a drag, and the count
        // must stay 12 afterwards.
        refresh.getChildAt(0).scrollTo(0, 100000);
        assertEquals(View.VISIBLE, refresh.getChildAt(2).getVisibility());
        idleUntil(() -> refresh.getChildAt(2).getVisibility() == View.GONE);
        assertEquals(12, ((RecyclerView) tb.findViewById(R.id.recyclerview_goods)).getAdapter().getItemCount());
        View jd = allPage(main, 1);
        assertEquals(Arrays.asList("手机", "家电", "图书", "全部"),
                cells(swipeTo(jd.findViewById(R.id.vp_recommend), 0)));
        // Page 1 of the JD recommendations holds a single good.
        assertEquals(Arrays.asList("迷你空气炸锅"), cells(swipeTo(jd.findViewById(R.id.vp_recommendGoods), 1)));
    }

    @Test
    public void j7BannerWindowAndRecommendTapsFollowTheirAction() {
        signIn("2001", "wx_agent", "1");
        install("com.taobao.taobao");
        FragmentActivity main = home();
        // Waits until the promotion id is stored, since the Taobao banner link is built from it.
        idleUntil(() -> "mm_100_200_2001".equals(SPUtils.get(context(), "tbCode", "")));
        View tb = allPage(main, 0);
        ViewGroup banner = tb.findViewById(R.id.banner);
        // Each banner page has its own action: the detail screen, the course page, an ad goods
        // list, and an outside Taobao link.
        swipeTo(banner, 0).performClick();
        assertEquals("101", detailGid(main));
        swipeTo(banner, 1).performClick();
        assertEquals(server.origin() + "/page/course", started(main, CourseActivity.class).getStringExtra("courseUrl"));
        swipeTo(banner, 2).performClick();
        assertEquals("零食专场", ((AdWindowBean) started(main, GoodsListActivity.class).getSerializableExtra("adMotion")).getName());
        swipeTo(banner, 3).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("taobao://s.click.taobao.com/t?pid=mm_100_200_2001&uid=2001", open.getDataString());

        tapRow(tb, R.id.recyclerview_window, 1);
        assertEquals("104", detailGid(main));
        // Page 1 of the recommendations, cell 2, opens good 109.
        tapCell((GridView) swipeTo(tb.findViewById(R.id.vp_recommendGoods), 1), 2);
        assertEquals("109", detailGid(main));
        tapRow(tb, R.id.recyclerview_goods, 11);
        assertEquals("112", detailGid(main));

        View jd = allPage(main, 1);
        swipeTo(jd.findViewById(R.id.banner), 2).performClick();
        // The JD banner page needs the JD app; that app is not installed here, so only a toast
        // follows.
        idleUntil(() -> "请安装京东".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j8AdGoodsListWithRefreshAndLoadMore() {
        signIn("2002", "wx_member", "0");
        FragmentActivity main = home();
        tapRow(allPage(main, 1), R.id.recyclerview_window, 0);
        // The list screen is built from the intent the window tap started, so it gets the same ad
        // extra.
        FragmentActivity list = Robolectric.buildActivity(GoodsListActivity.class, started(main, GoodsListActivity.class)).setup().get();
        View root = list.findViewById(android.R.id.content);
        assertEquals("手机配件", ((TextView) list.findViewById(R.id.title)).getText().toString());
        List<String> goods = Arrays.asList("5G智能手机128G", "手机钢化膜两片装", "20W快充充电头", "手机支架桌面款");
        assertEquals(goods, rows(root, R.id.good_title, 4));
        assertEquals("分享", rows(root, R.id.good_share, 4).get(0));
        // Load-more and refresh must both leave the same four goods, with no duplicates.
        pull(root, -400);
        assertEquals(goods, rows(root, R.id.good_title, 4));
        pull(root, 400);
        assertEquals(goods, rows(root, R.id.good_title, 4));
        tapRow(root, R.id.recyclerview_goods, 3);
        assertEquals("211", detailGid(list));
    }

    @Test
    public void j9ClassIconOpensSortedTabsAndAnotherIconRetargetsThem() {
        signIn("2002", "wx_member", "0");
        FragmentActivity main = home();
        tapCell((GridView) swipeTo(allPage(main, 0).findViewById(R.id.vp_recommend), 0), 1);
        FragmentActivity ad = Robolectric.buildActivity(AdMotionActivity.class, started(main, AdMotionActivity.class)).setup().get();
        assertEquals("数码", ((TextView) ad.findViewById(R.id.title)).getText().toString());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) ad.findViewById(R.id.tabLayout)).getChildAt(0);
        // Each entry is a tab label followed by the post-coupon prices of its three rows in order.
        // For example, sales order gives 14.90, 149.00, 79.00.
        String[] sorts = {"综合 ¥149.00 ¥14.90 ¥79.00", "券后价 ¥14.90 ¥79.00 ¥149.00", "销量 ¥14.90 ¥149.00 ¥79.00", "超优惠 ¥149.00 ¥79.00 ¥14.90"};
        for (int i = 0; i < 4; i++) {
            tabs.getChildAt(i).performClick();
            List<String> prices = rows(page(ad.getSupportFragmentManager(), i, null), R.id.good_after, 3);
            // Strips the coupon prefix from each price so that tab label and prices form one
            // comparable string.
            assertEquals(sorts[i], ((TextView) tabs.getChildAt(i)).getText() + " " + String.join(" ", prices).replace("券后:", ""));
        }
        View root = ad.findViewById(android.R.id.content);
        layout(root);
        // Keeps the current view of page 3, so the wait below can tell when the row tap has
        // rebuilt it.
        View shown = page(ad.getSupportFragmentManager(), 3, null);
        tapRow(root, R.id.recyclerview_goods, 2);
        // Tapping a row in the ad screen switches the title to another category and reloads the
        // sorted pages.
        assertEquals("美食", ((TextView) ad.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("坚果大礼包1kg", "手工麻辣牛肉干", "冷泡绿茶茶包"),
                rows(page(ad.getSupportFragmentManager(), 3, shown), R.id.good_title, 3));
    }

    @Test
    public void aFailedLoadShowsTheNetworkErrorAndEndsTheRefresh() throws Exception {
        signIn("2002", "wx_member", "0");
        FragmentActivity main = home();
        swipeTo(allPage(main, 0).findViewById(R.id.banner), 2).performClick();
        Intent intent = started(main, GoodsListActivity.class);
        // Binds a free port and closes it, so nothing listens there and every request fails to
        // connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // Points the server address property at the dead port. The finally block restores the test
        // server so later tests are not affected.
        System.setProperty("letao.server", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            FragmentActivity list = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
            idleUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the refresh indicator is hidden again and the list stays empty.
            assertEquals(View.GONE, ((ViewGroup) list.findViewById(R.id.swipe_refresh_widget)).getChildAt(1).getVisibility());
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.recyclerview_goods)).getAdapter().getItemCount());
        } finally {
            System.setProperty("letao.server", server.origin());
        }
    }

    @Test
    public void j6ARecycledCategoryCellIsNotHighlighted() {
        HomeFragmentJD jd = found(home().getSupportFragmentManager(), HomeFragmentJD.class).get(0);
        jd.getView().findViewById(R.id.arrow).performClick();
        GridView gv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_home);
        // Cell 0 is the current category and is drawn with white text.
        TextView current = (TextView) gv.getAdapter().getView(0, null, gv);
        assertEquals(context().getResources().getColor(R.color.white), current.getCurrentTextColor());
        // Passes the highlighted view back as the recycled view for cell 2, so the adapter must
        // reset its color and background.
        TextView reused = (TextView) gv.getAdapter().getView(2, current, gv);
        assertEquals("家电", reused.getText().toString());
        assertEquals(context().getResources().getColor(R.color.primary_text), reused.getCurrentTextColor());
        assertNull(reused.getBackground());
    }

    @Test
    public void aMarkingBannerOfRecommendedGoodsTakesATap() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> goods = new ArrayList<>(Arrays.asList(new RecommenGoodBean(), new RecommenGoodBean()));
        // Both beans are blank, so the tap below goes through the adapter's click path with no
        // good data.
        ItemRecommendAdapter page = new ItemRecommendAdapter(goods, 3, Casual.AD_MOTION, "");
        GridView gv = page.createView(host).findViewById(R.id.gv_recommend_goods);
        page.UpdateUI(host, 0, goods);
        tapCell(gv, 1);
        // The tap must start nothing and must not fail.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void eachCircleTabLoadsItsListEachTimeTheScreenOpens() {
        // Opens the screen twice; each time all three tabs must load a non-empty list again.
        for (int open = 0; open < 2; open++) {
            FragmentActivity circle = Robolectric.buildActivity(CircleActivity.class).setup().get();
            for (int i = 0; i < 3; i++) {
                RecyclerView rv = page(circle.getSupportFragmentManager(), i, null).findViewById(R.id.recycle_view);
                idleUntil(() -> rv.getAdapter().getItemCount() > 0);
            }
        }
    }

    @Test
    public void anAllPageWithoutCategoryIdListsItsPlatformsGoods() {
        GoodsCategoryBean all = new GoodsCategoryBean();
        // Only the type is set, with no category id. The page must still list that platform's
        // goods.
        all.setType("1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeCardFragment.getInstance(all)).commitNow();
        assertEquals("碎花连衣裙", rows(host.findViewById(android.R.id.content), R.id.good_title, 12).get(0));
    }

    @Test
    public void aReboundRowShowsThePlayButtonOnlyForAGoodWithAVideo() {
        FragmentActivity main = home();
        // Checks one category page (3 goods) and the all page (12 goods), since both bind rows
        // that may show a play button.
        View[] pages = {found(main.getSupportFragmentManager(), HomeGoodsCardFragment.class).get(0).getView(), allPage(main, 0)};
        for (View root : pages) {
            rows(root, R.id.good_title, root == pages[0] ? 3 : 12);
            RecyclerView rv = root.findViewById(R.id.recyclerview_goods);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(0);
            ((BaseRecyclerAdapter<GoodsBean>) rv.getAdapter()).getmList().get(0).setVideoid("v101");
            rv.getAdapter().bindViewHolder(holder, 0);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.fast_good_play).getVisibility());
            // Rebinding the holder to a good without a video must hide the play button again.
            rv.getAdapter().bindViewHolder(holder, 1);
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.fast_good_play).getVisibility());
        }
    }

    @Test
    public void aRecreatedMainScreenKeepsItsPlatformsAndCategories() {
        ActivityController<MainTypeActivity> controller = Robolectric.buildActivity(MainTypeActivity.class).setup();
        // Waits for both platforms' goods pages before recreating, so the screen is rebuilt from a
        // fully created state.
        idleUntil(() -> found(controller.get().getSupportFragmentManager(), HomeGoodsCardFragment.class).size() == 2);
        controller.recreate();
        FragmentActivity main = home(controller.get());
        // Index 1 is the JD main fragment. After the rebuild its tab strip must hold two tabs.
        ViewGroup jdTabs = found(main.getSupportFragmentManager(), MainTypeFragment.class).get(1).getView().findViewById(android.R.id.tabs);
        assertEquals(2, jdTabs.getChildCount());
        List<HomeGoodsCardFragment> pages = found(main.getSupportFragmentManager(), HomeGoodsCardFragment.class);
        assertEquals(Arrays.asList("碎花连衣裙", "纯棉T恤", "牛仔裤"), rows(pages.get(0).getView(), R.id.good_title, 3));
        assertEquals(Arrays.asList("5G手机", "钢化膜", "快充头", "手机支架"), rows(pages.get(1).getView(), R.id.good_title, 4));
        // Both platforms' all pages must also load again after recreation.
        allPage(main, 1);
    }
}
