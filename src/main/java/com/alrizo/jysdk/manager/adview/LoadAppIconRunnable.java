/*
 * Reads the app icon URL from the ad's bid data and downloads it on the running thread. It then
 * posts a PostAppIconRunnable to img so the icon is set on the main thread.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.network.ImageDownloader;

final class LoadAppIconRunnable implements Runnable {
    final JYAdData jyAdData;
    final ImageView img;

    LoadAppIconRunnable(JYAdData jyAdData, ImageView img) {
        this.jyAdData = jyAdData;
        this.img = img;
    }

    @Override
    public void run() {
        String mUrl = jyAdData.getBidBean().getApp().getApp_icon();
        Bitmap bitmap = ImageDownloader.syncGetImageBitmap(mUrl);
        //在imageView上handler.post 等同于在主线程运行runnable
        img.post(new PostAppIconRunnable(this,bitmap));
    }
}
