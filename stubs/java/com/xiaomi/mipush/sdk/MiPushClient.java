/*
 * Stand-in for the Xiaomi MiPush SDK (not served by any registry). The app never registers with MiPush
 * here, so there is no registration id: getRegId answers null, as the SDK does before registration.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static String getRegId(Context context) {
        return null;
    }
}
