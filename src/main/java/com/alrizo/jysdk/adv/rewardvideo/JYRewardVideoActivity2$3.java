/*
 * Downloads the bid's app icon with a synchronous call. It then posts the bitmap to the main
 * handler so that a follow-up task sets both icon views on the UI thread.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.graphics.Bitmap;

import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.MainHandler;

class JYRewardVideoActivity2$3 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$3(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    public void run() {
        final Bitmap mBitmap = ImageDownloader.syncGetImageBitmap(this.activity.bidBean.getApp().getApp_icon());
        MainHandler.getHandler().post(new JYRewardVideoActivity2$3$1(this, mBitmap));
    }
}
