package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.singleton.HttpSingleton;

class JYRewardVideoActivity2$11 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2 this$0;

    JYRewardVideoActivity2$11(JYRewardVideoActivity2 activity) {
        this.this$0 = activity;
    }

    /**
     * Sends every reward-check tracking URL, one request each, after filling placeholders from the
     * shared replacement params. An empty list sends nothing.
     */
    public void run() {
        for (String check_reward : this.this$0.bidBean.getCheck_rewards()) {
            HttpSingleton.getSingleton().sendCallbackRequest(this.this$0.commonUrlReplaceParams().replaceURL(check_reward));
        }
    }
}
