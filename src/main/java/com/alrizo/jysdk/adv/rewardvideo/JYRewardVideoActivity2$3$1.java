/*
 * Runs on the main thread. It puts the downloaded app icon bitmap into both the playback icon view
 * and the end-screen icon view.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.graphics.Bitmap;

class JYRewardVideoActivity2$3$1 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2$3 task;
    final /* synthetic */ Bitmap bitmap;

    JYRewardVideoActivity2$3$1(JYRewardVideoActivity2$3 task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    public void run() {
        this.task.activity.icon_iv.setImageBitmap(this.bitmap);
        this.task.activity.jy_video_end_reward_ad_icon.setImageBitmap(this.bitmap);
    }
}
