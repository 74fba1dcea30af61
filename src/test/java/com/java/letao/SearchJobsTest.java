/*
 * Drives the search screens under Robolectric against the shared test backend. It covers opening
 * search from a home tab's bar, hot words and typed keywords, the result grids of both platforms
 * with their filter and sort toggles, the search history, and the popup raised from clipboard
 * text. Each step clicks a view, waits with idleUntil until the app's looper and network work show
 * the expected state, and opens the next screen from the intent the previous one started. Stored
 * preferences and the clipboard carry over between steps of a test, so the order of assertions
 * inside each test matters.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.java.letao.beans.GoodDetailBean;
import com.java.letao.home.widget.GoodDetailActivity;
import com.java.letao.home.widget.HomeFragmentJD;
import com.java.letao.home.widget.HomeFragmentTB;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.home.widget.SearchActivity;
import com.java.letao.home.widget.SearchGoodsActivity;
import com.java.letao.home.widget.SearchJDGoodsActivity;
import com.java.letao.home.widget.ShareActivity;
import com.java.letao.utils.OkHttpUtils;
import com.java.letao.utils.SPUtils;
import com.java.letao.utils.poputils.SearchPopWindow;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J13 search with hot words, history, filters and sorts; J4 search from the clipboard. */
public class SearchJobsTest extends AppTest {

    /**
     * setup() takes the activity through create, start and resume with this intent, so its views
     * are ready to query as soon as it returns.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Result screens read the keyword from the "KEYWORD" extra; building this intent opens results
     * directly and skips the search page.
     */
    private static Intent results(String keyword) {
        return new Intent().putExtra("KEYWORD", keyword);
    }

    /** The search screen of the home tab of platform 0 (Taobao) or 1 (JD), opened from its search bar. */
    private static SearchActivity searchFromHome(int platform) {
        // The home tabs sit two managers deep: each fragment of the main activity holds the tab
        // fragments in its child manager.
        FragmentActivity main = Robolectric.buildActivity(MainTypeActivity.class).setup().get();
        Class<? extends Fragment> home = platform == 0 ? HomeFragmentTB.class : HomeFragmentJD.class;
        // A one-element array lets the lambda below store the found view.
        View[] bar = new View[1];
        // Tab fragments create their views after setup returns, so this waits until the chosen
        // platform's tab has a view holding the search bar.
        idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    if (home.isInstance(tab) && tab.getView() != null) {
                        bar[0] = tab.getView().findViewById(R.id.relativeLayout_search);
                    }
                }
            }
            return bar[0] != null;
        });
        // The click makes the main activity start SearchActivity; that same intent opens it below,
        // so it gets whatever extras the app put in.
        bar[0].performClick();
        return open(SearchActivity.class, started(main, SearchActivity.class));
    }

    /**
     * Every child is cast to TextView, as in the tag flow layouts; texts come back in child order.
     */
    private static List<String> texts(View group) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            r.add(((TextView) ((ViewGroup) group).getChildAt(i)).getText().toString());
        }
        return r;
    }

    /** The titles (or other text id) of the result grid once it holds n goods. */
    private static List<String> rows(Activity a, int id, int n) {
        // Only the first n rows are read, each through row(rv, i) and the text view with the given
        // id.
        RecyclerView rv = shownList(a.getWindow().getDecorView(), R.id.recyclerview_goods, n);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            r.add(text(row(rv, i), id));
        }
        return r;
    }

    /** Taps a filter or sort and waits for the reloaded grid of n goods. */
    private static List<String> tap(Activity a, int filter, int n) {
        // Child 1 of the swipe layout is the refresh header: it must be visible right after the
        // click, which proves the tap starts a reload, and hidden again once that reload ends.
        View header = ((ViewGroup) a.findViewById(R.id.swipe_refresh_widget)).getChildAt(1);
        a.findViewById(filter).performClick();
        assertEquals(View.VISIBLE, header.getVisibility());
        idleUntil(() -> header.getVisibility() == View.GONE);
        return rows(a, R.id.good_title, n);
    }

    private static void back(Activity a) {
        // Only the key-down event is sent, which is enough to trigger the back handling checked
        // below.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void j13SearchFromTheHomeBarWithHotWordsAndTyping() {
        signIn("2001", "wx_agent", "1");
        SearchActivity search = searchFromHome(0);
        // The backend offers five hot words, shown as tags in its order.
        idleUntil(() -> ((ViewGroup) search.findViewById(R.id.id_flowlayout)).getChildCount() == 5);
        assertEquals(Arrays.asList("连衣裙", "蓝牙耳机", "坚果", "T恤", "毛毯"), texts(search.findViewById(R.id.id_flowlayout)));
        // With the field empty, search only shows a prompt toast and stays on the page.
        search.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.editText_search)).setText(" 数码 ");
        search.findViewById(R.id.search).performClick();
        assertTrue(search.isFinishing());
        SearchGoodsActivity tb = open(SearchGoodsActivity.class, started(search, SearchGoodsActivity.class));
        assertEquals("数码", ((TextView) tb.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("无线蓝牙耳机降噪", "快充数据线三合一", "20000毫安充电宝"), rows(tb, R.id.good_title, 3));
        assertEquals(Arrays.asList("声学数码旗舰店", "数码配件小店", "声学数码旗舰店"), rows(tb, R.id.sellernick, 3));
        // History is one preference string with each keyword followed by a comma; opening these
        // results stored "数码,".
        assertEquals("数码,", SPUtils.get(context(), "HISTORYSEARCH", ""));
        ((RecyclerView) tb.findViewById(R.id.recyclerview_goods)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("105", started(tb, GoodDetailActivity.class).getStringExtra("gid"));
        rows(tb, R.id.good_title, 3);
        ((RecyclerView) tb.findViewById(R.id.recyclerview_goods)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.good_share).performClick();
        // The share button starts ShareActivity only after the app finishes work off the main
        // thread, so this waits for the start.
        idleUntil(() -> shadowOf(tb).peekNextStartedActivity() != null);
        // Signed in as user 2001, the share button shows an amount; for user 2002 in the next test
        // it stays plain "分享".
        assertEquals("分享赚14.90", rows(tb, R.id.good_share, 3).get(0));
        // The share screen gets the row-0 good (gid "104") as a serializable detail bean under
        // "Goods".
        assertEquals("104", ((GoodDetailBean.Data) started(tb, ShareActivity.class)
                .getSerializableExtra("Goods")).getGid());

        // The same route on platform 1; the first hot word finds nothing there, so the toast shows
        // and the grid's adapter stays empty.
        SearchActivity jd = searchFromHome(1);
        idleUntil(() -> ((ViewGroup) jd.findViewById(R.id.id_flowlayout)).getChildCount() == 5);
        ((ViewGroup) jd.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        SearchJDGoodsActivity none = open(SearchJDGoodsActivity.class, started(jd, SearchJDGoodsActivity.class));
        idleUntil(() -> "没有搜索到商品,请重新搜索。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerview_goods)).getAdapter().getItemCount());
    }

    @Test
    public void j13FiltersAndSortsOfEachPlatform() {
        signIn("2002", "wx_member", "0");
        SearchGoodsActivity tb = open(SearchGoodsActivity.class, results("数码"));
        // Each filter is a toggle: a first tap narrows the grid and a second tap restores it, as
        // the 2-then-3 and 2-then-3 counts below show.
        assertEquals("只看券", ((TextView) tb.findViewById(R.id.search_iscoupon)).getText().toString());
        assertEquals(Arrays.asList("无线蓝牙耳机降噪", "快充数据线三合一"), tap(tb, R.id.search_iscoupon, 2));
        tap(tb, R.id.search_iscoupon, 3);
        assertEquals(Arrays.asList("无线蓝牙耳机降噪", "20000毫安充电宝"), tap(tb, R.id.search_shoptype, 2));
        tap(tb, R.id.search_shoptype, 3);
        // The three sorts reorder the same three goods without dropping any.
        assertEquals(Arrays.asList("20000毫安充电宝", "快充数据线三合一", "无线蓝牙耳机降噪"), tap(tb, R.id.search_newest, 3));
        assertEquals(Arrays.asList("快充数据线三合一", "无线蓝牙耳机降噪", "20000毫安充电宝"), tap(tb, R.id.search_sales, 3));
        assertEquals(Arrays.asList("快充数据线三合一", "20000毫安充电宝", "无线蓝牙耳机降噪"), tap(tb, R.id.search_price, 3));
        // For this member the share label carries no amount.
        assertEquals("分享", rows(tb, R.id.good_share, 3).get(0));

        // Platform 1 has no newest sort, and its shop-type filter reads "是否自营".
        SearchJDGoodsActivity jd = open(SearchJDGoodsActivity.class, results("电"));
        assertEquals(View.GONE, jd.findViewById(R.id.search_newest).getVisibility());
        assertEquals("是否自营", ((TextView) jd.findViewById(R.id.search_shoptype)).getText().toString());
        assertEquals(Arrays.asList("20W快充充电头", "智能扫地机器人", "家用电热水壶1.7L", "迷你空气炸锅", "静音电风扇"),
                rows(jd, R.id.good_title, 5));
        // Filters stack: shop type takes 5 goods to 4, coupon on top takes 4 to 3, and turning
        // each off again gives 4 and then 5.
        assertEquals(Arrays.asList("20W快充充电头", "智能扫地机器人", "家用电热水壶1.7L", "静音电风扇"), tap(jd, R.id.search_shoptype, 4));
        assertEquals(Arrays.asList("20W快充充电头", "智能扫地机器人", "静音电风扇"), tap(jd, R.id.search_iscoupon, 3));
        tap(jd, R.id.search_shoptype, 4);
        tap(jd, R.id.search_iscoupon, 5);
        assertEquals(Arrays.asList("20W快充充电头", "家用电热水壶1.7L", "迷你空气炸锅", "静音电风扇", "智能扫地机器人"),
                tap(jd, R.id.search_sales, 5));
        assertEquals(Arrays.asList("20W快充充电头", "家用电热水壶1.7L", "静音电风扇", "迷你空气炸锅", "智能扫地机器人"),
                tap(jd, R.id.search_price, 5));

        // Child 2 of the swipe layout is the load-more footer.
        View footer = ((ViewGroup) jd.findViewById(R.id.swipe_refresh_widget)).getChildAt(2);
        ((RecyclerView) jd.findViewById(R.id.recyclerview_goods)).scrollBy(0, 100000);
        drag(jd.findViewById(R.id.swipe_refresh_widget), 900, 500);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The backend has no second page, so the toast appears and the grid keeps its 5 goods.
        idleUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, rows(jd, R.id.good_title, 5).size());
    }

    @Test
    public void j13BackKeyReturnsToTheSearchOfTheSamePlatformWithHistory() {
        SearchGoodsActivity tb = open(SearchGoodsActivity.class, results("数码"));
        // Back on a result screen starts the search page of the same platform instead of just
        // closing.
        back(tb);
        SearchActivity search = open(SearchActivity.class, started(tb, SearchActivity.class));
        // The keyword of the result screen just opened is already in the history shown.
        assertEquals(Arrays.asList("数码"), texts(search.findViewById(R.id.history_flowlayout)));
        ((ViewGroup) search.findViewById(R.id.history_flowlayout)).getChildAt(0).performClick();
        assertEquals("数码", started(search, SearchGoodsActivity.class).getStringExtra("KEYWORD"));

        SearchJDGoodsActivity jd = open(SearchJDGoodsActivity.class, results("电"));
        back(jd);
        // Keywords append in visit order, "数码," then "电,", while the screen shows them newest
        // first.
        assertEquals("数码,电,", SPUtils.get(context(), "HISTORYSEARCH", ""));
        SearchActivity again = open(SearchActivity.class, started(jd, SearchActivity.class));
        assertEquals(Arrays.asList("电", "数码"), texts(again.findViewById(R.id.history_flowlayout)));
        // Delete hides the history area and stores an empty string; the "x" default proves the key
        // still exists and holds "".
        again.findViewById(R.id.history_delete).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.history_flowlayout).getVisibility());
        assertEquals("", SPUtils.get(context(), "HISTORYSEARCH", "x"));
        ((EditText) again.findViewById(R.id.editText_search)).setText("手机");
        again.findViewById(R.id.search).performClick();
        assertEquals("手机", started(again, SearchJDGoodsActivity.class).getStringExtra("KEYWORD"));
    }

    @Test
    public void j4ClipboardTextOpensTheSearchPopupOnceOnStartAndOnReturn() {
        // The clipboard is filled before the main screen starts; the main screen reads it on start
        // and offers it in SearchPopWindow.
        clipboard().setPrimaryClip(ClipData.newPlainText("", "夏季碎花连衣裙显瘦款"));
        ActivityController<MainTypeActivity> controller = Robolectric.buildActivity(MainTypeActivity.class).setup();
        MainTypeActivity main = controller.get();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SearchPopWindow);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("您是否要找", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        assertEquals("夏季碎花连衣裙显瘦款", ((TextView) popup.findViewById(R.id.content)).getText().toString());
        // activity_copy searches platform 0 and closes the popup; the search intent carries TYPE
        // "1".
        popup.findViewById(R.id.activity_copy).performClick();
        assertFalse(popup.isShowing());
        Intent tb = started(main, SearchGoodsActivity.class);
        assertEquals("夏季碎花连衣裙显瘦款", tb.getStringExtra("KEYWORD"));
        assertEquals("1", tb.getStringExtra("TYPE"));
        // After the choice the app relabels the clip "乐淘街", and the returns below with the same
        // text raise no new popup.
        assertEquals("乐淘街", clipboard().getPrimaryClip().getDescription().getLabel().toString());

        // A full pause-to-resume cycle, as when the user comes back to the app.
        controller.pause().stop().restart().start().resume();
        assertEquals(popup, ShadowDialog.getLatestDialog());
        // A shorter text also raises no popup on return.
        clipboard().setPrimaryClip(ClipData.newPlainText("", "短文本"));
        controller.pause().stop().restart().start().resume();
        assertEquals(popup, ShadowDialog.getLatestDialog());

        // A new long text raises a new popup on return; activity_copy1 searches platform 1 with
        // TYPE "2".
        clipboard().setPrimaryClip(ClipData.newPlainText("", "智能扫地机器人家用款"));
        controller.pause().stop().restart().start().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof SearchPopWindow && again.isShowing());
        again.findViewById(R.id.activity_copy1).performClick();
        Intent jd = started(main, SearchJDGoodsActivity.class);
        assertEquals("智能扫地机器人家用款", jd.getStringExtra("KEYWORD"));
        assertEquals("2", jd.getStringExtra("TYPE"));

        clipboard().setPrimaryClip(ClipData.newPlainText("", "迷你空气炸锅家用款式"));
        controller.pause().stop().restart().start().resume();
        // activity_gb closes the popup without a search, and the clip keeps its text but takes the
        // app's label.
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_gb).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("迷你空气炸锅家用款式", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("乐淘街", clipboard().getPrimaryClip().getDescription().getLabel().toString());
    }

    @Test
    public void j4TheSearchPopupTakesFocusSoTheBackKeyReachesIt() {
        clipboard().setPrimaryClip(ClipData.newPlainText("", "夏季碎花连衣裙显瘦款"));
        Robolectric.buildActivity(MainTypeActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SearchPopWindow);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The not-focusable bit must be clear, so the dialog window can take focus and receive the
        // back key.
        assertEquals(0, popup.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageNextTime() throws Exception {
        SearchGoodsActivity tb = open(SearchGoodsActivity.class, results("数码"));
        RecyclerView rv = shownList(tb.getWindow().getDecorView(), R.id.recyclerview_goods, 3);
        // The app's OkHttp client is a private static field, read by reflection to watch its
        // running calls.
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getStaticField(OkHttpUtils.class, "mClient")).dispatcher();
        // A bound socket that is never accepted from: a request sent to it connects and then
        // waits, so it stays running and can be inspected.
        ServerSocket silent = new ServerSocket(0);
        // Closing this socket leaves a port that refuses connections, which makes the first load
        // more fail.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        try {
            // The app takes its server origin from the "letao.server" property, so requests can be
            // redirected mid-test.
            System.setProperty("letao.server", "http://127.0.0.1:" + closed.getLocalPort());
            loadMore(rv);
            System.setProperty("letao.server", "http://127.0.0.1:" + silent.getLocalPort());
            rv.scrollBy(0, 100000);
            drag((View) rv.getParent(), 1500, 1100);
            // The one running call is the second load more, held open by the silent port.
            idleUntil(() -> calls.runningCallsCount() == 1);
            FormBody sent = (FormBody) calls.runningCalls().get(0).request().body();
            // Field 6 of the form is the page; it must still be 2, since the failed request did
            // not move the page on.
            assertEquals("page=2", sent.name(6) + "=" + sent.value(6));
        } finally {
            silent.close();
            // Restores the shared test server's origin so later tests reach it again.
            System.setProperty("letao.server", server.origin());
        }
    }
}
