/*
 * Reads the app's own package name and version name from the package manager.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 本应用的包名与版本
 */
public class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 版本名，取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 fetch only the basic package info, which already holds versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
