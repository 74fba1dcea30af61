package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.user.widget.OrderDetailsActivity;
import com.java.letao.utils.OkHttpUtils;
import com.java.letao.utils.SPUtils;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Runs a test class against its own backend replacement on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
        System.setProperty("letao.server", server.origin());
    }

    /** Lets no reply of a test land in the next one. */
    @After
    public void finishReplies() {
        settle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores a signed-in user as the login paths do and grants storage, which the login gate asks
     * for: the store's agent is ("2001", "wx_agent", "1"), its member ("2002", "wx_member", "0").
     */
    protected static void signIn(String uid, String openId, String agency) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SPUtils.put(context(), "UID", uid);
        SPUtils.put(context(), "openId", openId);
        SPUtils.put(context(), "agency", agency);
    }

    /** Runs the main looper until the condition holds: replies arrive from OkHttp's threads. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until no request is under way and every reply has been handled. */
    protected static void settle() {
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.getStaticField(OkHttpUtils.class, "mClient")).dispatcher();
        idleUntil(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
                && calls.runningCallsCount() == 0);
    }

    /** The stored (SharedPreferences) value of the key, "" when none. */
    protected static String sp(String key) {
        return String.valueOf(SPUtils.get(context(), key, ""));
    }

    /** The text on the clipboard. */
    protected static String clip() {
        return ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Installs an outside app the screens look for (Taobao, WeChat). */
    protected static void install(String packageName) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = packageName;
        shadowOf(context().getPackageManager()).installPackage(pi);
    }

    /** The next screen the activity started, checked to be the target. */
    protected static Intent started(Activity from, Class<?> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent a share chooser started from this activity hands on, once it is started. */
    protected static Intent sent(Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** 我的 of MainTypeActivity (extra value 4) for a signed-in user, once getUser has filled it. */
    protected static MainTypeActivity mine(String uid, String openId, String agency) {
        signIn(uid, openId, agency);
        Intent intent = new Intent(context(), MainTypeActivity.class).putExtra("value", "4");
        MainTypeActivity main = Robolectric.buildActivity(MainTypeActivity.class, intent).setup().get();
        idleUntil(() -> text(main, R.id.good_invitationcode).length() > 0);
        return main;
    }

    /** Taps bottom tab index of the main screen's Taobao page and answers its fragment. */
    protected static <T> T bottomTab(MainTypeActivity main, int index) {
        Fragment page = main.getSupportFragmentManager().getFragments().get(0);
        ((TabHost) page.getView().findViewById(android.R.id.tabhost)).setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) page.getChildFragmentManager().findFragmentByTag("tab" + index);
    }

    /** Opens the main screen and taps bottom tab index of its Taobao page. */
    protected static <T> T bottomTab(int index) {
        return bottomTab(Robolectric.buildActivity(MainTypeActivity.class).setup().get(), index);
    }

    /** Measures and lays the view out on a 1080x1920 screen, so that its rows are there. */
    protected static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The list listId under root, laid out once its n rows have arrived. */
    protected static RecyclerView shownList(View root, int listId, int n) {
        RecyclerView rv = root.findViewById(listId);
        idleUntil(() -> rv.getAdapter().getItemCount() == n);
        return layout(rv);
    }

    /** The list of page page of the fragment pager pagerId, laid out once its n rows have arrived. */
    protected static RecyclerView pagerList(Fragment parent, int pagerId, int page, int listId, int n) {
        Fragment f = parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + page);
        return shownList(f.getView(), listId, n);
    }

    /** The view of page page (0 today .. 3 last month) of an order-details screen. */
    protected static View orderPage(OrderDetailsActivity details, int page) {
        return details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order_detail + ":" + page).getView();
    }

    /** The view of row position of a laid-out list. */
    protected static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A finger drawn over the view from height y0 to y1: down, move, up. */
    protected static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, y1, 0));
    }

    /** A pull down on a list at its top, and the wait until the refresh it starts has ended. */
    protected static void pullToRefresh(RecyclerView rv) {
        View header = ((ViewGroup) rv.getParent()).getChildAt(1);
        rv.scrollBy(0, -100000);
        drag((View) rv.getParent(), 100, 500);
        assertEquals(View.VISIBLE, header.getVisibility());
        idleUntil(() -> header.getVisibility() == View.GONE);
        layout(rv);
    }

    /** A scroll to the end of a list and a pull up there, and the wait until the next page is in. */
    protected static void loadMore(RecyclerView rv) {
        View footer = ((ViewGroup) rv.getParent()).getChildAt(2);
        rv.scrollBy(0, 100000);
        drag((View) rv.getParent(), 1500, 1100);
        assertEquals(View.VISIBLE, footer.getVisibility());
        idleUntil(() -> footer.getVisibility() == View.GONE);
        layout(rv);
    }

    /** Taps a button of the share popup on screen. */
    protected static void sharePopup(int button) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }
}
