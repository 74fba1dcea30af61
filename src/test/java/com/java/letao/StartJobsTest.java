/*
 * Checks the start path (guide on the first launch, splash on later ones, then the main screen),
 * the main screen's top platform tabs and bottom tabs, the version check popup, and the back-press
 * exit prompt. Activities are built directly and the screens they start are read from Robolectric
 * shadows, not launched. Two tests set the backend's reported version, and only one of them sets
 * it back in a finally block.
 */
package com.java.letao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;

import com.java.letao.commons.Urls;
import com.java.letao.home.widget.MainTypeActivity;
import com.java.letao.home.widget.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start, the main screen's tabs, the version check and the exit (J1, J3, J5, J39). */
public class StartJobsTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideAndLaterLaunchesTheSplash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // On the first launch the start screen opens the guide, whose start button then leads to
        // the splash.
        Intent guide = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivityActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivityActivity guideActivity = Robolectric.buildActivity(GuideActivityActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.guide_start).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());

        // A second start in the same test skips the guide and goes straight to the splash.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent splash = shadowOf(start).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // The splash moves on after a delay; idleUntil keeps running the looper until the main
        // screen is started.
        idleUntil(() -> shadowOf(splashActivity).peekNextStartedActivity() != null);
        assertEquals(MainTypeActivity.class.getName(),
                shadowOf(splashActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topTabsSwitchPlatformAndBottomTabs() {
        Intent intent = new Intent(context(), MainTypeActivity.class).putExtra("value", "1");
        MainTypeActivity activity = Robolectric.buildActivity(MainTypeActivity.class, intent).setup().get();
        // A condition that is already true runs the pending looper work once before checking.
        idleUntil(() -> true);
        // Page 0 of the main activity's fragments holds platform 0's bottom tab host.
        FragmentTabHost taobao = tabHost(activity, 0);
        assertEquals("tab1", taobao.getCurrentTabTag());
        // Bottom tab 2 hides the top platform tabs, and tab 0 shows them again.
        taobao.setCurrentTab(2);
        idleUntil(() -> true);
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
        taobao.setCurrentTab(0);
        idleUntil(() -> true);
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());

        // Switching the top tab sets the static Urls.APP_TYPE: "2" for platform 1 and "1" for
        // platform 0, the latter checked with no idling, so the switch takes effect at once.
        activity.tabLayout.setCurrentTab(1);
        idleUntil(() -> true);
        assertEquals("2", Urls.APP_TYPE);
        FragmentTabHost jd = tabHost(activity, 1);
        assertEquals("tab1", jd.getCurrentTabTag());
        // Platform 1's bottom bar hides the centre image.
        assertEquals(View.GONE, jd.findViewById(R.id.main_image_center).getVisibility());
        activity.tabLayout.setCurrentTab(0);
        assertEquals("1", Urls.APP_TYPE);
    }

    @Test
    public void aNewerVersionOffersTheDownloadAndAnEqualOneNothing() {
        // With the backend's default version no update popup is shown.
        Robolectric.buildActivity(MainTypeActivity.class).setup();
        idleUntil(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // A reported "1.1" is newer, so the popup appears; its confirm button starts a view intent
        // with the APK MIME type, which hands the package to the installer.
        server.setVersion("1.1", "0");
        MainTypeActivity activity = Robolectric.buildActivity(MainTypeActivity.class).setup().get();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.activity_copy).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void firstBackPressAsksForASecondOneForTwoSeconds() {
        MainTypeActivity activity = Robolectric.buildActivity(MainTypeActivity.class).setup().get();
        // The first back press only shows the prompt and leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After two seconds the looper has no pending work left, so nothing stays scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void versionsAreComparedPartByPart() {
        // "0.9.9" is older than the app's version although longer as text, so no popup may appear.
        server.setVersion("0.9.9", "0");
        try {
            Robolectric.buildActivity(MainTypeActivity.class).setup();
            settle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            // Puts back "1.0" so later tests see no update.
            server.setVersion("1.0", "0");
        }
    }

    private static FragmentTabHost tabHost(MainTypeActivity activity, int page) {
        // The fragment at this index of the main manager holds the tab host for that platform.
        return (FragmentTabHost) activity.getSupportFragmentManager().getFragments().get(page)
                .getView().findViewById(android.R.id.tabhost);
    }
}
