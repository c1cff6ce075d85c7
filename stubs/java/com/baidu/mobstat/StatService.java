/*
 * Stand-in for the Baidu Mobile Statistics (mtj) SDK (not served by any registry). Events are not sent
 * anywhere; each one is only written to the log.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d(TAG, "event " + eventId + " (" + label + ") x" + acc);
    }
}
