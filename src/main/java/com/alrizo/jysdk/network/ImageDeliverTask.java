/*
 * Runnable posted to ImageDownloader.handler that hands a downloaded bitmap to the owning task's
 * callback on the thread that runs it.
 */
package com.alrizo.jysdk.network;

import android.graphics.Bitmap;

class ImageDeliverTask implements Runnable {
    final ImageDownloadTask task;
    final Bitmap bitmap;
    ImageDeliverTask(ImageDownloadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.callBack.callBack(bitmap);
    }
}
