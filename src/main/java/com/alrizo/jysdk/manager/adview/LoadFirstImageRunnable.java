/*
 * Downloads only the first of the ad's image URLs on the running thread, then posts a
 * PostFirstImageRunnable to img so the bitmap is set on the main thread.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.network.ImageDownloader;

final class LoadFirstImageRunnable implements Runnable {
    final JYAdData jyAdData;
    final ImageView img;

    LoadFirstImageRunnable(JYAdData jyAdData, ImageView img) {
        this.jyAdData = jyAdData;
        this.img = img;
    }

    @Override
    public void run() {
        // With an empty list it returns at once: nothing is downloaded or posted, and img keeps
        // its current content.
        if (jyAdData.getImageURL().size()<=0) return;
        String mUrl = jyAdData.getImageURL().get(0);
        Bitmap bitmap = ImageDownloader.syncGetImageBitmap(mUrl);
        //在imageView上handler.post 等同于在主线程运行runnable
        img.post(new PostFirstImageRunnable(this,bitmap));
    }
}
