/* Stand-in for the JY ad SDK internals (the SDK is only partly in the tree and can't be had; no registry serves it):
 * the SDK's endpoints. The ad server can't be had, so they are paths on the app's own host, which the server stand-in
 * answers (with no ad). */
package com.alrizo.jysdk.network;

import com.alrizo.jysdk.JYSDK;
import com.solviro.reader.util.constant.SolviRoApi;

public class API {
    private static final String BASE = SolviRoApi.HTTPS + SolviRoApi.SOLVIRO_HOST + "/jysdk/";

    public static String getSDKURL() {
        return BASE + "ad?app_id=" + JYSDK.getAppId();
    }

    public static String getConfigURL() {
        return BASE + "config?app_id=" + JYSDK.getAppId();
    }

    public static String getStatsURL() {
        return BASE + "stats?app_id=" + JYSDK.getAppId();
    }
}
