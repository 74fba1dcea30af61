// Stand-in for the JD Kepler SDK (com.kepler.jd, not served; the JD app is outside): the SDK start
// answers onSuccess (posted to the main looper, as the real start is asynchronous), and opening a
// JD page answers status 3, which the app's handler (ShareUtils.toJingDong) reads as "JD app not
// installed".
package com.kepler.jd.login;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final int JD_NOT_INSTALLED = 3;
    private static final KeplerApiManager SERVICE = new KeplerApiManager();

    public static void asyncInitSdk(Application application, String appKey, String secretKey, AsyncInitListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public static KeplerApiManager getWebViewService() {
        return SERVICE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
        action.onStatus(JD_NOT_INSTALLED, url);
    }
}
