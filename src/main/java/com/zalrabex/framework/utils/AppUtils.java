package com.zalrabex.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;

import java.util.List;

/**
 * Parsing, casting and app-info helpers. Values read from the system are cached until
 * {@link #clear()}.
 */
public final class AppUtils {
    private static volatile String versionName;
    private static volatile int screenHeight;

    private AppUtils() {
    }

    public static long toLong(String value, long defaultValue) {
        return parseLong(value, defaultValue);
    }

    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The installed versionName, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        String name = versionName;
        if (name == null) {
            try {
                PackageInfo info = PackageUtils.getPackageInfo(context);
                name = info.versionName == null ? "" : info.versionName;
                versionName = name;
            } catch (RuntimeException e) {
                return "";
            }
        }
        return name;
    }

    /** Display height in pixels, excluding system decorations the display does not report. */
    public static int getScreenHeight(Context context) {
        int height = screenHeight;
        if (height == 0) {
            height = ScreenUtils.getScreenSize(context).y;
            screenHeight = height;
        }
        return height;
    }

    /** Casts obj to clazz; null stays null, a wrong type throws ClassCastException. */
    public static <T> T cast(Class<T> clazz, Object obj) {
        return clazz.cast(obj);
    }

    /** Casts obj to clazz, or returns null when obj is not an instance of it. */
    public static <T> T safeCast(Class<T> clazz, Object obj) {
        return clazz.isInstance(obj) ? clazz.cast(obj) : null;
    }

    /** The element at index, or null for a null list or an index out of range. */
    public static <T> T safeGet(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static <T> T get(List<T> list, int index) {
        return safeGet(list, index);
    }

    public static void check(boolean condition) {
        Preconditions.checkState(condition);
    }

    /** Drops cached values so they are read again. */
    public static void clear() {
        versionName = null;
        screenHeight = 0;
    }

    /** Drops cached values and ends this process; used when the user exits the app. */
    public static void killProcess() {
        clear();
        Process.killProcess(Process.myPid());
    }
}
