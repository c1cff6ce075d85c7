/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.interstitial;

import com.alrizo.jysdk.adv.AdvError;

/**
 * The listener passed to JyInterstitial's constructor and kept as its mAdListener field.
 */
public interface JyInterstitialListener {
    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onError(AdvError error);
}
