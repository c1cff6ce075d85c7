/*
 * Fetches one image for a callback. The URL is checked, the bitmap is loaded synchronously through
 * ImageDownloader, and delivery is posted to ImageDownloader.handler as an ImageDeliverTask. Any
 * IOException, including a malformed URL, is only logged, and in that case the callback is never
 * invoked.
 */
package com.alrizo.jysdk.network;

import android.graphics.Bitmap;

import com.alrizo.jysdk.callback.ImageRequestCallBack;
import com.alrizo.jysdk.util.JyLog;

import java.io.IOException;
import java.net.URL;

final class ImageDownloadTask implements Runnable {

    final String url;
    final ImageRequestCallBack callBack;

    ImageDownloadTask(String url, ImageRequestCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try{
            // throws MalformedURLException for an invalid address
            new URL(this.url);
            final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(this.url);
            ImageDownloader.handler.post(new ImageDeliverTask(ImageDownloadTask.this,bitmap));
        } catch (IOException e) {
            JyLog.e("" + e);
        }
    }
}
