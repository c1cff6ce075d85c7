/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.content;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;

import java.util.List;

public interface JyContentAdListener {
    void onContentAdLoaded(List<JYNativeMediaAdData> ads);

    void onError(AdvError error);
}
