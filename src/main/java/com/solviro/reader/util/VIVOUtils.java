/*
 * Detects a display notch by reflectively loading the platform class android.util.FtFeature and
 * calling its isFeatureSupport(int) with the notch mask, then turns that flag into notch sizes.
 * Each method catches reflection failures and answers false or 0, so a device without that class
 * gets the no-notch result instead of an exception. The height reuses the application's status-bar
 * height and the width is a fixed 100 dp in pixels; neither is measured from the cutout itself.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.util.Log;

import com.solviro.reader.application.ReaderApplication;

import java.lang.reflect.Method;

/**
 * vivo刘海屏的判断与设置
 */
public class VIVOUtils {
    private static final String TAG = "VIVOUtils";

    /**
     * Bit masks passed to isFeatureSupport to select the feature being queried; only the notch
     * mask is used in this class.
     */
    public static final int NOTCH_IN_SCREEN_VOIO_MARK = 0x00000020;//是否有刘海。
    public static final int ROUNDED_IN_SCREEN_VOIO_MARK = 0x00000008;//是否有圆角。

    /**
     * 判断是否存在刘海
     *
     * @param context
     * @return true如果存在刘海
     */
    public static boolean isDisplayNoth(Context context) {
        try {
            Class<?> classType = context.getClassLoader().loadClass("android.util.FtFeature");
            Method mtd = classType.getMethod("isFeatureSupport", int.class);
            // The result is cast to Boolean and unboxed, so a null return throws
            // NullPointerException, which the Exception clause below turns into false.
            return (Boolean) mtd.invoke(classType, NOTCH_IN_SCREEN_VOIO_MARK);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
            return false;
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
            return false;
        } catch (Throwable e) {
            // Throwable also covers Errors such as NoClassDefFoundError, so linkage problems yield
            // false as well, without logging.
            return false;
        }
    }


    /**
     * vivo刘海屏：高度
     */
    public static int getNotchHeight(Context context) {
        // A null context returns 0 before any reflection is attempted.
        if (context == null) {
            return 0;
        }
        int result = 0;
        int vivo_notch_height = 0;
        try {
            Class<?> classType = context.getClassLoader().loadClass("android.util.FtFeature");
            if (classType != null) {
                Method mtd = classType.getMethod("isFeatureSupport", int.class);
                if (mtd != null) {
                    // Here the invoke target is a fresh instance from newInstance(), so a class
                    // without an accessible no-arg constructor throws, which the catch below turns
                    // into 0.
                    boolean hasNotch = (boolean) mtd.invoke(classType.newInstance(), NOTCH_IN_SCREEN_VOIO_MARK);
                    if (hasNotch) {
                        LogUtil.logd(TAG, "VIVO带刘海");
                        // The height is not read from the cutout: it equals whatever status-bar
                        // height the application singleton reports.
                        vivo_notch_height = ReaderApplication.getInstance().getStatusBarHeight();
                        result = vivo_notch_height;
                    }
                } else {
                    LogUtil.logd(TAG, "isFeatureSupport == null");
                }
            } else {
                LogUtil.logd(TAG, "android.util.FtFeature == null");
            }
        } catch (Exception e) {
            // Any failure, including a missing class or method, leaves result at its initial 0.
            e.printStackTrace();
            LogUtil.logd(TAG, e.getMessage());
        }
        return result;
    }


    /**
     * vivo刘海屏：宽度
     */
    public static int getNotchWidth(Context context) {
        int result = 0;
        int vivo_notch_width = 0;
        try {
            // The context is not null-checked in this method; a null context throws
            // NullPointerException here, inside the try, so the method returns 0.
            Class<?> classType = context.getClassLoader().loadClass("android.util.FtFeature");
            if (classType != null) {
                Method mtd = classType.getMethod("isFeatureSupport", int.class);
                if (mtd != null) {
                    boolean hasNotch = (boolean) mtd.invoke(classType.newInstance(), NOTCH_IN_SCREEN_VOIO_MARK);
                    if (hasNotch) {
                        LogUtil.logd(TAG, "VIVO带刘海");
                        // The width is a fixed 100 dp converted to pixels by DensityUtil.dip2px,
                        // the same for every notched device.
                        vivo_notch_width = DensityUtil.dip2px(context, 100);
                        result = vivo_notch_width;
                    }
                } else {
                    LogUtil.logd(TAG, "isFeatureSupport == null");
                }
            } else {
                LogUtil.logd(TAG, "android.util.FtFeature == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logd(TAG, e.getMessage());
        }
        return result;
    }
}
