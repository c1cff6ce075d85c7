/*
 * Once-a-second countdown tick for the reward video. It writes the seconds left into the skip view
 * and shows the close button and reward bar when five seconds remain. It then posts the activity's
 * runnable on the activity's handler again after one second.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.annotation.SuppressLint;
import android.view.View;

class JYRewardVideoActivity2$1 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$1(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    public void run() {
        int currentPlayPosition = (int) this.activity.player.getCurrentPosition();
        int duration = this.activity.videoReallyDuration;
        StringBuilder remaining = new StringBuilder();
        remaining.append("");
        // The player position is in milliseconds and is divided before the subtraction, so a
        // 30-second video at 25400 ms shows 30 - 25 = 5.
        remaining.append(duration - currentPlayPosition / 1000);
        this.activity.skip_view.setText(remaining.toString());
        // Show the reward bar once five seconds of video remain
        if (this.activity.jy_video_reward_bar.getVisibility() == View.GONE && ((long) this.activity.videoReallyDuration) - (this.activity.player.getCurrentPosition() / 1000) == 5) {
            this.activity.btn_close.setVisibility(View.VISIBLE);
            // The layout request comes before the bar is made visible. The GONE check above means
            // this block runs only on the first matching tick.
            this.activity.jy_video_reward_bar.requestLayout();
            this.activity.jy_video_reward_bar.setVisibility(View.VISIBLE);
        }
        // The runnable is posted again 1000 ms later, so the countdown keeps going for as long as
        // that field holds this tick.
        this.activity.handler.postDelayed(this.activity.runnable, 1000);
    }
}
