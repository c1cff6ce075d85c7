/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.banner;

import com.alrizo.jysdk.adv.AdvError;

/**
 * The listener passed to JyBannerView's constructor and kept as its mAdListener.
 */
public interface JyBannerListener {
    void onADReceive();

    void onError(AdvError error);
}
