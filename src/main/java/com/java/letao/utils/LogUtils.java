/*
 * Sends a message and its throwable to Android's error log under the given tag.
 */
package com.java.letao.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
