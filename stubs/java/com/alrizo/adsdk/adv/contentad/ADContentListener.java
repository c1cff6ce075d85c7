/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.adsdk.adv.contentad;

import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.jysdk.adv.AdvError;

import java.util.List;

public interface ADContentListener {
    void onContentAdLoaded(List<INativeMediaAdData> ads);

    void onError(AdvError error);
}
