/*
 * Puts the downloaded icon on both the in-video icon and the end-card icon; a null bitmap clears
 * both images.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.graphics.Bitmap;

class IconSetTask implements Runnable {
    private final Bitmap bitmap;
    private final IconLoadTask iconTask;

    IconSetTask(IconLoadTask iconTask, Bitmap bitmap) {
        this.iconTask = iconTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        iconTask.activity.icon_iv.setImageBitmap(bitmap);
        iconTask.activity.jy_video_end_reward_ad_icon.setImageBitmap(bitmap);
    }
}
