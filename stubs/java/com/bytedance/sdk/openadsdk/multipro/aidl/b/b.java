/* Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): types the ad code uses; no ad is ever served. */
package com.bytedance.sdk.openadsdk.multipro.aidl.b;

import android.os.Handler;
import android.os.Looper;

/** Hands a text event from the ad process to its callback on the main thread. */
public class b {
    final Callback b;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public b(Callback callback) {
        this.b = callback;
    }

    public void a(String data) {
        handler.post(new b$2(this, data));
    }

    public interface Callback {
        void a(String data);
    }
}
