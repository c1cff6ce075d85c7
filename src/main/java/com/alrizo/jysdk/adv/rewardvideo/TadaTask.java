/*
 * Starts the end card's pulsing animation on the click text.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.animation.ObjectAnimator;

class TadaTask implements Runnable {
    final CompletionListener completionListener;

    TadaTask(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void run() {
        ObjectAnimator mAnimatorSet = JYRewardVideoActivity.tada(completionListener.activity.tv_video_end_click, 1f);
        // A repeat count of -1 is ObjectAnimator.INFINITE, so the animation loops until cancelled.
        mAnimatorSet.setRepeatCount(-1);
        mAnimatorSet.start();
    }
}
