/*
 * All callers share one static main-looper Handler, so clear() also drops jobs posted by other
 * screens; postDelay always runs its job on the main thread.
 */
package com.solviro.reader.mvp.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One main-thread handler for delayed jobs; clear() cancels every job still waiting.
 */
public class HandlerUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void clear() {
        handler.removeCallbacksAndMessages(null);
    }
}
