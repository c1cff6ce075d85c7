/*
 * Downloads the image at url on the thread that runs it, then posts a PostImageRunnable to the
 * image view so the bitmap is set on the main thread.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alrizo.jysdk.network.ImageDownloader;

final class LoadAndPostRunnable implements Runnable {
    final String url;
    final ImageView imageView;

    LoadAndPostRunnable(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageDownloader.syncGetImageBitmap(url);
        //在imageView上handler.post 等同于在主线程运行runnable
        imageView.post(new PostImageRunnable(this,bitmap));
    }
}
