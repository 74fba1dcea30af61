package com.java.letao.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StringUtils {
    /** The clip label of the app's own copies; the clipboard search ignores it. */
    public static final String CLIP_LABEL = "乐淘街";
    private static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDE0D", "\uD83D\uDD25", "\uD83C\uDF81", "\uD83D\uDC4D", "\uD83D\uDCB0"};

    /** The request signature: MD5 of the "name"+"value" entries in the order they were added. */
    public static String getSign(List<String> entries) {
        StringBuilder sb = new StringBuilder();
        for (String entry : entries) {
            sb.append(entry);
        }
        return MD5Encode(sb.toString(), "utf-8");
    }

    /** The same from a map, in key order so that the map's iteration order does not matter. */
    public static String getMapSign(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        List<String> entries = new ArrayList<>();
        for (String key : keys) {
            entries.add(key + map.get(key));
        }
        return getSign(entries);
    }

    public static String MD5Encode(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the text under the app's own label and shows the message, if any. */
    public static void copyText(Context context, String message, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(CLIP_LABEL, text));
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Dims (0.5f) or restores (1f) the host activity's window around a popup. */
    public static void setBackgroundAlpha(float alpha, Context context) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    /** True when entry is a whole entry of a comma-terminated list such as "12,34,". */
    public static boolean hasEntry(String list, String entry) {
        return ("," + list).contains("," + entry + ",");
    }

    /** The comma-terminated list without the entry: "34,4," less "4" is "34,". */
    public static String removeEntry(String list, String entry) {
        return ("," + list).replace("," + entry + ",", ",").substring(1);
    }

    /** True when the text has a value (non-null and non-empty). */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static String roundByScale(String number, int scale) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        }
        return new BigDecimal(number.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getTwoDecimal(String number, int scale) {
        return roundByScale(number, scale);
    }

    /** Counts of ten thousand and more as "1.2万". */
    public static String getWan(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        BigDecimal value = new BigDecimal(count.trim());
        if (value.compareTo(BigDecimal.valueOf(10000)) < 0) {
            return value.toPlainString();
        }
        return value.divide(BigDecimal.valueOf(10000), 1, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
    }

    public static String getEmoji() {
        return EMOJIS[new Random().nextInt(EMOJIS.length)];
    }

    /** The value nearest to the target (the first one on a tie). */
    public static int nearNum(List<Integer> values, int target) {
        int near = values.get(0);
        for (int value : values) {
            if (Math.abs(value - target) < Math.abs(near - target)) {
                near = value;
            }
        }
        return near;
    }

    public static boolean checkPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shows only the first character of a name: "张**". */
    public static String checkNameLength(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** Masks the middle of a phone number: "138****5678". */
    public static String settingphone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Masks the name part of an e-mail address: "ab***@qq.com". */
    public static String settingemail(String email) {
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }
}
