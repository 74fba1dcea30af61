/*
 * Holds a constant log tag and a debug flag read once from the log level.
 */
package com.java.letao.utils.viewutils;

import android.util.Log;

public class SlideDebug {
    public static final boolean DEBUG = Log.isLoggable("slide", Log.VERBOSE);
    public static final String TAG = "slide";
}
