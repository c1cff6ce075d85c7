package com.alrizo.jysdk.adv.rewardvideo;

import android.graphics.Bitmap;

class JYRewardVideoActivity2$3$1 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2$3 this$1;
    final /* synthetic */ Bitmap val$bitmap;

    JYRewardVideoActivity2$3$1(JYRewardVideoActivity2$3 task, Bitmap bitmap) {
        this.this$1 = task;
        this.val$bitmap = bitmap;
    }

    /**
     * Runs on the main thread because it touches views. The same bitmap fills both the in-video
     * icon and the end-card icon.
     */
    public void run() {
        this.this$1.this$0.icon_iv.setImageBitmap(this.val$bitmap);
        this.this$1.this$0.jy_video_end_reward_ad_icon.setImageBitmap(this.val$bitmap);
    }
}
