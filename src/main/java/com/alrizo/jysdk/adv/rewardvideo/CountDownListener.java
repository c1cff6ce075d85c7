/*
 * Counts down the video in whole seconds on the skip view. It reveals the close button and reward
 * bar once 5 seconds have elapsed.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.os.CountDownTimer;
import android.view.View;

class CountDownListener extends CountDownTimer {
    private final JYRewardVideoActivity activity;
    private final long countTime;

    CountDownListener(JYRewardVideoActivity activity, long millisInFuture, long countDownInterval, long countTime) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.countTime = countTime;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 14999 ms shows "14".
        activity.skip_view.setText((millisUntilFinished / 1000) + "");
        // countTime minus the seconds left is the elapsed time; with countTime 15, 10000 ms left
        // gives 15 - 10 = 5.
        if (countTime - (millisUntilFinished / 1000) == 5) {
            activity.btn_close.setVisibility(View.VISIBLE);
            activity.jy_video_reward_bar.requestLayout();
            activity.jy_video_reward_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        // CloseClickListener treats "0" as the signal to close without the dialog.
        activity.skip_view.setText("0");
    }
}
