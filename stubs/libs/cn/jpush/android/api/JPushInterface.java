// Stand-in for the JPush Android SDK (cn.jpush.android.api, not served; push is an outside
// service): setTags keeps the tags and answers the callback with code 0 (success), posted to the
// main looper as the real call is asynchronous.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    /** The tags of the last setTags call. */
    public static Set<String> tags;

    public static void setTags(Context context, final Set<String> tags, final TagAliasCallback callback) {
        JPushInterface.tags = tags;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, null, tags));
        }
    }
}
