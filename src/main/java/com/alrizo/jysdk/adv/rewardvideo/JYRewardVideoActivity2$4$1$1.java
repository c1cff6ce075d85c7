package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.singleton.HttpSingleton;

class JYRewardVideoActivity2$4$1$1 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2$4$1 this$2;

    JYRewardVideoActivity2$4$1$1(JYRewardVideoActivity2$4$1 closeListener) {
        this.this$2 = closeListener;
    }

    /**
     * Sends every close tracking URL from a worker thread. The activity is already finishing, so
     * this work must not touch views.
     */
    public void run() {
        for (String sendCallbackRequest : this.this$2.this$1.this$0.bidBean.getCheck_close()) {
            HttpSingleton.getSingleton().sendCallbackRequest(this.this$2.this$1.this$0.commonUrlReplaceParams().replaceURL(sendCallbackRequest));
        }
    }
}
