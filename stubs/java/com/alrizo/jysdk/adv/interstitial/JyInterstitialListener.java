/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.interstitial;

import com.alrizo.jysdk.adv.AdvError;

public interface JyInterstitialListener {
    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onError(AdvError error);
}
