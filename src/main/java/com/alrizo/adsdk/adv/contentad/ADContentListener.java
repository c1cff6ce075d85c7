/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.adsdk.adv.contentad;

import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.jysdk.adv.AdvError;

import java.util.List;

/**
 * Host-facing callbacks of ADContent.
 */
public interface ADContentListener {
    /**
     * Ads arrive as the source-neutral INativeMediaAdData, so the host sees no JY types here.
     */
    void onContentAdLoaded(List<INativeMediaAdData> ads);

    void onError(AdvError error);
}
