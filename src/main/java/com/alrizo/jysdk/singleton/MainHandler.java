/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the handler of the main thread. */
package com.alrizo.jysdk.singleton;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    private static Handler handler;

    /**
     * Created lazily on the first call; synchronized, so concurrent first calls still share one
     * Handler on the main looper.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
