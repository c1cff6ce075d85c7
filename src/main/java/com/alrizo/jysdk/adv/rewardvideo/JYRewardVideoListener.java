/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.adv.AdvError;

/**
 * JYRewardVideo holds this in a static field, so only the listener of the latest constructed
 * instance is kept.
 */
public interface JYRewardVideoListener {
    void onADLoad();

    void onVideoCached();

    void onADClick();

    void onADClose();

    void onVideoComplete();

    void onReward();

    void onError(AdvError error);
}
