/*
 * Starts the tada animation from the activity's static helper on the end-screen click label, with
 * a factor of 1.0, and sets it to repeat forever.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

class JYRewardVideoActivity2$10 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$10(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    public void run() {
        ObjectAnimator objectAnimator = JYRewardVideoActivity2.tada(this.activity.tv_video_end_click, 1.0f);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
    }
}
