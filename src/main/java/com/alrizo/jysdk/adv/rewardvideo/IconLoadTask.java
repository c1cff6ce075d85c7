/*
 * Fetches the advertised app's icon bitmap and posts it to MainHandler's handler, where
 * IconSetTask puts it on the views.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.graphics.Bitmap;

import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.MainHandler;

class IconLoadTask implements Runnable {
    final JYRewardVideoActivity activity;

    IconLoadTask(JYRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(activity.bidBean.getApp().getApp_icon());
        MainHandler.getHandler().post(new IconSetTask(this, bitmap));
    }
}
