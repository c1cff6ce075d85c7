/*
 * Stand-in for the entry class of the JY ad SDK (its network and ad server can't be had). It keeps what
 * init is given; no ad is ever fetched.
 */
package com.alrizo.jysdk;

import android.content.Context;

public class JYSDK {
    private static Context context;
    private static String appId;
    private static String appKey;

    public static void init(Context ctx, String id, String key) {
        context = ctx.getApplicationContext();
        appId = id;
        appKey = key;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }
}
