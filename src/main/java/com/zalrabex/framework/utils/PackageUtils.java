/*
 * Reads this app's own PackageInfo and tells whether the current process is the app's main one, by
 * comparing the package name with the process name that getProcessName finds.
 */
package com.zalrabex.framework.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.List;

public final class PackageUtils {

    private PackageUtils() {
    }

    /** This app's own PackageInfo; the installed package always exists. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package fields, such as version name and code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("own package not found: " + context.getPackageName(), e);
        }
    }

    /** True when the current process is the app's default one (named after the package). */
    public static boolean isMainProcess(Context context) {
        // Example: for package "a.b", a process named "a.b:push" gives false; a null process name
        // also gives false.
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        // From Android P the name comes straight from Application; older versions search the
        // running processes for this process's pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Null when there is no service, no process list or no matching pid.
        return null;
    }
}
