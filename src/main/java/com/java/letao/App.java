/*
 * Sets up process-wide services when the application starts. A static initializer installs default
 * header and footer factories for SmartRefreshLayout. onCreate then registers the WeChat API
 * object, starts JiGuang analytics with crash handling, relaxes the StrictMode VM policy on API 24
 * and up, and starts JD Kepler initialization in the background. The shared mWxApi field is filled
 * here and read by other screens, so it exists only after onCreate has run.
 */
package com.java.letao;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.java.letao.utils.DynamicTimeFormat;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application {
    /**
     * The same id is passed to both createWXAPI and registerApp in registToWX; APP_SECRET is not
     * read anywhere in this class.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    /**
     * Static handle for WeChat calls. It stays null until onCreate runs registToWX, and
     * WeChatLogin calls isWXAppInstalled and sendReq on it.
     */
    public static IWXAPI mWxApi;
    /**
     * This key and JD_SECRETKEY go only to KeplerApiManager.asyncInitSdk in onCreate.
     */
    public static final String JD_APPKEY = "YOUR_JD_APP_KEY";
    public static final String JD_SECRETKEY = "YOUR_JD_SECRET_KEY";

    //渠道名
    public static final String JPUSH_CHANNEL = "android";
    static {
        //允许从资源中使用 vector 图片
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        //创建注册对应的全局的样式。
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(
                new DefaultRefreshHeaderCreator() {
                    // The static block runs when the class loads, before any layout is built, so
                    // SmartRefreshLayout instances created later use these factories by default.
                    @Override
                    @NonNull
                    public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                        //layout.setPrimaryColorsId   视图的背景（如上拉刷新动画的背景），文字的颜色
                        layout.setPrimaryColorsId(R.color.colorBackground, R.color.secondary_text);
                        // The header's last-updated time is formatted by DynamicTimeFormat, with
                        // the time text placed into the %s slot of the pattern.
                        return new ClassicsHeader(context).setTimeFormat(new DynamicTimeFormat("更新于 %s"));
                    }
                });
        // The footer factory is registered the same way and returns a classic footer with its
        // drawable size set to 20.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(
                new DefaultRefreshFooterCreator() {
                    @Override
                    @NonNull
                    public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                        //指定为经典Footer
                        return new ClassicsFooter(context).setDrawableSize(20);
                    }
                });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // WeChat registration comes first, so mWxApi is set before any activity can reach it.
        registToWX();
        //极光统计初始化
        JAnalyticsInterface.setDebugMode(true);
        JAnalyticsInterface.init(this);
        JAnalyticsInterface.initCrashHandler(this);
        //设置渠道
        JAnalyticsInterface.setChannel(this, "android");

        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Kepler init is asynchronous, so onCreate returns without waiting. Both callbacks only
        // log at error level, and a failure does not stop the app from starting.
        KeplerApiManager.asyncInitSdk(this, JD_APPKEY, JD_SECRETKEY, new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.e("Kepler", "Kepler asyncInitSdk onSuccess ");
                    }

                    @Override
                    public void onFailure() {
                        Log.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查 lib 工程资源引用；包名,签名证书是否和注册一致");
                    }
                }
        );
    }


    private void registToWX() {
        // The false argument turns off signature checking when the API object is created;
        // registerApp then registers APP_ID with the WeChat client.
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // 将该app注册到微信
        mWxApi.registerApp(APP_ID);
    }

}
