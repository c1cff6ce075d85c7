/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.adv.AdvError;

public interface JYRewardVideoListener {
    void onADLoad();

    void onVideoCached();

    void onADClick();

    void onADClose();

    void onVideoComplete();

    void onReward();

    void onError(AdvError error);
}
