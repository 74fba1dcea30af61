package com.java.letao.utils;

import android.content.Context;

/**
 * The viewutils SpaceItemDecoration under the name home.widget.CircleFragment imports.
 */
public class SpaceItemDecoration extends com.java.letao.utils.viewutils.SpaceItemDecoration {
    public SpaceItemDecoration(Context context) {
        super(context);
    }
}
