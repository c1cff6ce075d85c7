/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.banner;

import com.alrizo.jysdk.adv.AdvError;

public interface JyBannerListener {
    void onADReceive();

    void onError(AdvError error);
}
