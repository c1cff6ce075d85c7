/*
 * Detects a notch through a PackageManager system feature flag. It reports the notch height as the
 * status bar height, or 0 when there is no notch or no context.
 */
package com.solviro.reader.util;

import android.content.Context;

import com.solviro.reader.application.ReaderApplication;

/**
 * OPPO刘海屏的判断与设置
 */
public class OPPOUtils {
    private static final String TAG = "OPPOUtils";

    /**
     * OPPO 以系统特性声明刘海屏(异形屏)
     */
    public static final String NOTCH_IN_SCREEN_FEATURE = "com.oppo.feature.screen.heteromorphism";

    /**
     * 判断是否存在刘海
     */
    private static boolean isDisplayNotch(Context context) {
        try {
            // Any exception from the package manager is logged and treated as no notch.
            return context.getPackageManager().hasSystemFeature(NOTCH_IN_SCREEN_FEATURE);
        } catch (Exception e) {
            LogUtil.logd(TAG, "hasNotchInScreen Exception");
            return false;
        }
    }

    /**
     * OPPO刘海屏：高度，OPPO 的刘海高度与状态栏高度相同；没有刘海时为0
     */
    public static int getNotchHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int result = 0;
        if (isDisplayNotch(context)) {
            LogUtil.logd(TAG, "OPPO带刘海");
            // The height comes from the application's status bar height, not from the context
            // passed in.
            result = ReaderApplication.getInstance().getStatusBarHeight();
        }
        return result;
    }
}
