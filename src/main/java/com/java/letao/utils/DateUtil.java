package com.java.letao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Request time stamps and the display of server times (Unix seconds). */
public class DateUtil {

    /** The timeStamp request parameter: Unix seconds. */
    public static String getDateTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The current hour of the day, "HH". */
    public static String getCurrentHour() {
        return format("HH", String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static String getStrTime(String time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getTime(String time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    private static String format(String pattern, String seconds) {
        if (seconds == null || !seconds.matches("\\d+")) {
            return seconds;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
