/*
 * Background task queued when the user closes the ad from the skip dialog. It reaches the activity
 * through the two listener fields and sends one callback request per close-check URL, each filled
 * in with the common replace parameters.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.singleton.HttpSingleton;

class JYRewardVideoActivity2$4$1$1 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2$4$1 closeListener;

    JYRewardVideoActivity2$4$1$1(JYRewardVideoActivity2$4$1 closeListener) {
        this.closeListener = closeListener;
    }

    public void run() {
        for (String sendCallbackRequest : this.closeListener.skipListener.activity.bidBean.getCheck_close()) {
            HttpSingleton.getSingleton().sendCallbackRequest(this.closeListener.skipListener.activity.commonUrlReplaceParams().replaceURL(sendCallbackRequest));
        }
    }
}
