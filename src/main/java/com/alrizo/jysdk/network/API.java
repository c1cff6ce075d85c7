/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the SDK's endpoints. The ad server can't be had, so they are paths on the app's own host, which the server stand-in
 * answers (with no ad). */
package com.alrizo.jysdk.network;

import com.alrizo.jysdk.JYSDK;
import com.solviro.reader.util.constant.SolviRoApi;

public class API {
    /**
     * Every endpoint shares this prefix and carries the app id from JYSDK as a query parameter.
     */
    private static final String BASE = SolviRoApi.HTTPS + SolviRoApi.SOLVIRO_HOST + "/jysdk/";

    public static String getSDKURL() {
        return BASE + "ad?app_id=" + JYSDK.getAppId();
    }

    public static String getConfigURL() {
        return BASE + "config?app_id=" + JYSDK.getAppId();
    }

    /** The body of an ad request: the app and the ad position. */
    public static String getAdParams(String posId) {
        // posId is placed as-is between quotes, so it must not contain quotes or backslashes for
        // the body to stay valid JSON.
        return "{\"app_id\":\"" + JYSDK.getAppId() + "\",\"pos_id\":\"" + posId + "\"}";
    }

    public static String getStatsURL() {
        return BASE + "stats?app_id=" + JYSDK.getAppId();
    }
}
