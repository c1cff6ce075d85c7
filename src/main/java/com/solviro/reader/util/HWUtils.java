/*
 * Device helpers built on vendor-specific classes and settings. They set or clear a vendor window
 * flag through reflection, read the notch display setting and notch size, check whether a package
 * is installed, and open an app's page in a fixed store app. The reflective calls catch their
 * exceptions, so on devices without these classes they log and do nothing or return 0 instead of
 * throwing. Each method is static and stands alone, with no shared state and no required call
 * order.
 */
package com.solviro.reader.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HWUtils {

    private static final String TAG = "HWUtils";

    /**
     * DisplayCutout 使用方法
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        // A null window is ignored so callers can pass getWindow() results directly.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            /**
             * 华为刘海
             */
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            // Wraps the window's current LayoutParams in the vendor LayoutParamsEx class through
            // its constructor, then calls addHwFlags with the fixed flag value.
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException ex) {
            Log.e("test", "hw notch screen flag api error");
        } catch (Fragment.InstantiationException e) {
            Log.e("test", "hw notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e("test", "hw notch screen flag api error");
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }


    /**
     * Reverses setFullScreenWindowLayoutInDisplayCutout by calling clearHwFlags with the same flag
     * value; any exception is logged and swallowed.
     */
    public static void setNotFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            /**
             * 华为刘海
             */
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (Exception ex) {
            Log.e("test", "other Exception");
        }
    }

    public static boolean isDisplayNotch(Context context) {
        if (context == null) {
            return false;
        }
        boolean ret = false;
        int result = 0;
        ContentResolver resolver = context.getContentResolver();
        // Reads the secure setting with a default of 0, so a missing setting counts the same as a
        // stored 0.
        result = Settings.Secure.getInt(resolver, "display_notch_status", 0);
        // True only when the setting is 0; any other stored value gives false, and a null context
        // gives false.
        ret = (0 == result) ? true : false;
        return ret;
    }

    public static int getNotchHeight(Context context){
        if (context == null) {
            return 0;
        }
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            // Loads the vendor class through the app's class loader. A missing class throws
            // ClassNotFoundException, which is caught below, so the method returns 0.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (HwNotchSizeUtil != null) {
                LogUtil.logd(TAG,"华为带刘海");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                if (get != null) {
                    // getNotchSize is called as a static method and returns a two-element array;
                    // index 1 is used as the height and index 0 as the width in getNotchWidth.
                    ret = (int[]) get.invoke(HwNotchSizeUtil);
                    return ret[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same reflective lookup as getNotchHeight but returns element 0 of the size array; any
     * failure returns 0.
     */
    public static int getNotchWidth(Context context){
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (HwNotchSizeUtil != null) {
                LogUtil.logd(TAG,"华为带刘海");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                if (get != null) {
                    ret = (int[]) get.invoke(HwNotchSizeUtil);
                    return ret[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void goHWAppDetail(Context context) {
        try {
            String appPkgName = context.getPackageName();
            if (TextUtils.isEmpty(appPkgName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkgName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Restricting the intent to the store package skips the app chooser. If that store is
            // not installed, startActivity throws and the catch below only prints the trace.
            intent.setPackage("com.huawei.appmarket");
            // NEW_TASK lets this start from a non-Activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects every installed package name (flags 0) and checks for an exact match, so the result
     * depends on which packages the platform lets getInstalledPackages return.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
    /**
     * 跳转到华为手机对应APP应用市场的地址
     */
    public static void goHWAppDetail(Context context, String appPkgName) {
        // Same store launch as the single-argument overload, but for a package name the caller
        // supplies; a null or empty name returns without starting anything.
        try {
            if (TextUtils.isEmpty(appPkgName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkgName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setPackage("com.huawei.appmarket");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
