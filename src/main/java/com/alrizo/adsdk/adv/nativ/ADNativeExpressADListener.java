/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.adsdk.adv.nativ;

import com.alrizo.jysdk.adv.AdvError;

import java.util.List;

/**
 * Callbacks of ADNativeExpressAD; each per-ad event carries the source-neutral
 * ADNativeExpressADView.
 */
public interface ADNativeExpressADListener {
    void onADLoaded(List<ADNativeExpressADView> list);

    void onRenderFail(ADNativeExpressADView view);

    void onRenderSuccess(ADNativeExpressADView view);

    void onADExposure(ADNativeExpressADView view);

    void onADClicked(ADNativeExpressADView view);

    void onADClosed(ADNativeExpressADView view);

    /**
     * ADNativeExpressAD.configError calls this on the main thread with code 10000 when no JY slot
     * is left.
     */
    void onError(AdvError error);
}
