/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the SDK's log, under one tag. */
package com.alrizo.jysdk.util;

import android.util.Log;

public class JyLog {
    /**
     * Every level logs under this one tag, so filtering by it shows all of the SDK's output.
     */
    private static final String TAG = "JYSDK";

    public static void v(String msg) {
        // String.valueOf turns a null msg into the text null instead of passing null on to Log.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
