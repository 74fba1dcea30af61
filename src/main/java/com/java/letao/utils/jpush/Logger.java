/*
 * Passes debug, warning and error messages unchanged to android.util.Log, under the caller's tag.
 */
package com.java.letao.utils.jpush;

import android.util.Log;

/**
 * Log wrapper used by MyReceiver.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
