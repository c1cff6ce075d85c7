/*
 * Reports the active network's type and extra info for request parameters. Both are read from the
 * ConnectivityManager's active NetworkInfo, and both fall back to an empty string when no network
 * is active.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络的类型与附加信息(广告请求的设备参数)
 */
public class DeviceUtil {

    /**
     * wifi、移动网络的子类型名(如 LTE)，无网络时为空串
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getSubtypeName();
    }

    /**
     * 网络的附加信息(移动网络为 APN 名)，没有时为空串
     */
    public static String getNetExtraInfo(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no active network, so callers get the
        // empty-string fallback.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
