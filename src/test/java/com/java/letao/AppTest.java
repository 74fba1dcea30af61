package com.java.letao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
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
}
