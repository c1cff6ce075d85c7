package com.alrizo.jysdk.adv.rewardvideo;

import android.annotation.SuppressLint;
import android.view.View;

class JYRewardVideoActivity2$1 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2 this$0;

    JYRewardVideoActivity2$1(JYRewardVideoActivity2 activity) {
        this.this$0 = activity;
    }

    @SuppressLint("SetTextI18n")
    public void run() {
        // Player position is in milliseconds; only the position is divided by 1000, so a duration
        // of 30 and a position of 12500 shows "18".
        int currentPlayPosition = (int) this.this$0.player.getCurrentPosition();
        int duration = this.this$0.videoReallyDuration;
        StringBuilder remaining = new StringBuilder();
        remaining.append("");
        remaining.append(duration - currentPlayPosition / 1000);
        this.this$0.skip_view.setText(remaining.toString());
        // Show the reward bar once five seconds of video remain
        if (this.this$0.jy_video_reward_bar.getVisibility() == View.GONE && ((long) this.this$0.videoReallyDuration) - (this.this$0.player.getCurrentPosition() / 1000) == 5) {
            this.this$0.btn_close.setVisibility(View.VISIBLE);
            this.this$0.jy_video_reward_bar.requestLayout();
            this.this$0.jy_video_reward_bar.setVisibility(View.VISIBLE);
        }
        // Reschedules itself every second. It keeps ticking until something removes the callback
        // from the handler.
        this.this$0.handler.postDelayed(this.this$0.runnable, 1000);
    }
}
