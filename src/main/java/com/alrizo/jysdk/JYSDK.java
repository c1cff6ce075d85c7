/*
 * Entry class of the JY ad SDK, missing from the first commit: it keeps what init is given, which the
 * SDK's API addresses and requests read.
 */
package com.alrizo.jysdk;

import android.content.Context;

/**
 * A static holder: init must run before the getters, which return null until then.
 */
public class JYSDK {
    private static Context context;
    private static String appId;
    private static String appKey;

    public static void init(Context ctx, String id, String key) {
        // Only the application context is kept, so the static field does not hold an activity; a
        // null ctx throws here.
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
