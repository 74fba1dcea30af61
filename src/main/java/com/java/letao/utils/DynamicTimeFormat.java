package com.java.letao.utils;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats a time and puts it in the %s of the given text, e.g. "更新于 %s". */
public class DynamicTimeFormat extends SimpleDateFormat {
    private final String mFormat;

    public DynamicTimeFormat(String format) {
        super("M-d HH:mm", Locale.CHINA);
        mFormat = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        String time = super.format(date, new StringBuffer(), pos).toString();
        return toAppendTo.append(String.format(mFormat, time));
    }
}
