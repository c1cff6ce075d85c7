/*
 * For each reward-check URL in the bid, fills in the activity's common replace parameters and
 * sends a callback request. An empty list sends nothing.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.singleton.HttpSingleton;

class JYRewardVideoActivity2$11 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$11(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    public void run() {
        for (String check_reward : this.activity.bidBean.getCheck_rewards()) {
            HttpSingleton.getSingleton().sendCallbackRequest(this.activity.commonUrlReplaceParams().replaceURL(check_reward));
        }
    }
}
