/*
 * Static helpers that read and compare the installed version name, and that measure or empty the
 * internal and external cache folders by walking them recursively.
 */
package com.java.letao.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.math.BigDecimal;

/** The app's version name and its caches. */
public class DataManager {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name makes compareVerName throw, since Integer.parseInt fails on the single
            // empty part that splitting it gives.
            return "";
        }
    }

    /**
     * The installed version name against version, part by part as integers, a missing part
     * counting 0: below 0 when the installed one is older, 0 when they are equal. "1.2.10" is
     * before "1.3" and "1.0" equals "1.0.0"; a part that is not a number throws
     * NumberFormatException.
     */
    public static int compareVerName(Context context, String version) {
        String[] installed = getVerName(context).trim().split("\\.");
        String[] other = version.trim().split("\\.");
        int compare = 0;
        // Stops at the first part that differs: 1.2.10 against 1.3 ends at i=1 because 2 is below
        // 3.
        for (int i = 0; compare == 0 && i < Math.max(installed.length, other.length); i++) {
            compare = Integer.compare(i < installed.length ? Integer.parseInt(installed[i]) : 0,
                    i < other.length ? Integer.parseInt(other[i]) : 0);
        }
        return compare;
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        // Either folder may be null; getFolderSize counts a null as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // Null or unlistable folders are skipped.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Contents are removed before their folder, since File.delete fails on a folder
                // that is not empty; the two root cache folders are emptied but kept.
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        File[] children = file == null ? null : file.listFiles();
        if (children == null) {
            // A plain file lists as null and counts its own length.
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 up to GB: 1536 gives 1.50KB, 512 stays 512B with no decimals, and
        // anything past GB stays in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(unit == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
