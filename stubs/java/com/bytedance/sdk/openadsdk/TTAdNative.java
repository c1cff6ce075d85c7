/* Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): types the ad code uses; no ad is ever served. */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
