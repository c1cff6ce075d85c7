/* Stand-in for the ByteDance (Pangle) ad SDK (not served by any registry): types the ad code uses; no ad is ever served. */
package com.bytedance.sdk.openadsdk.multipro.aidl.b;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/** Hands the reward check of a reward video to its listener on the main thread. */
public class d {
    final TTRewardVideoAd.RewardAdInteractionListener a;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public d(TTRewardVideoAd.RewardAdInteractionListener listener) {
        this.a = listener;
    }

    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        handler.post(new d$7(this, rewardVerify, rewardAmount, rewardName));
    }
}
