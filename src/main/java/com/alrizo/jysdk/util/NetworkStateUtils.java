/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the kind of network the device is on, for the report macros (empty when offline). */
package com.alrizo.jysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateUtils {

    public static String getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No service, no active network, or a network that isn't connected yet all give the empty
        // string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Mobile data is named by its radio subtype, e.g. LTE, not by MOBILE.
            return info.getSubtypeName();
        }
        // Any other type, e.g. ETHERNET, is named by its type name.
        return info.getTypeName();
    }
}
