package com.java.letao.utils;

import android.content.Context;

public class ToolsUtil {
    /** dp to pixels for the screen density. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
