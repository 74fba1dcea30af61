package com.java.letao.utils;

import android.content.Context;

import com.java.letao.utils.poputils.AboutUsPopWindow;

/**
 * OK/cancel confirmation popup: the AboutUsPopWindow under the name the my package uses.
 */
public class ConfirmPopWindow extends AboutUsPopWindow {
    public ConfirmPopWindow(Context context) {
        super(context);
    }
}
