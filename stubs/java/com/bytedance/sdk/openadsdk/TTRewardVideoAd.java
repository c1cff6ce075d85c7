/* Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): types the ad code uses; no ad is ever served. */
package com.bytedance.sdk.openadsdk;

public interface TTRewardVideoAd {
    /**
     * The SDK's listener also declares show, close and video callbacks that this stub leaves out.
     */
    interface RewardAdInteractionListener {
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
