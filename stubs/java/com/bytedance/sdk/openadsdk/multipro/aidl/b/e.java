/* Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): types the ad code uses; no ad is ever served. */
package com.bytedance.sdk.openadsdk.multipro.aidl.b;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/** Hands app download progress to its listener on the main thread. */
public class e {
    final TTAppDownloadListener a;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public e(TTAppDownloadListener listener) {
        this.a = listener;
    }

    /** Whether a listener is there to be told. */
    boolean c() {
        return a != null;
    }

    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        handler.post(new e$2(this, totalBytes, currBytes, fileName, appName));
    }

    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        handler.post(new e$3(this, totalBytes, currBytes, fileName, appName));
    }

    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        handler.post(new e$4(this, totalBytes, currBytes, fileName, appName));
    }
}
