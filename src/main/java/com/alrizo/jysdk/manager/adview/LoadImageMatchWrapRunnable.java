/*
 * Downloads the image at url in place, so run blocks until the download returns. It then passes
 * the bitmap and the view to AdViewManager.setBitmapToImageViewMatchWrap.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alrizo.jysdk.network.ImageDownloader;

final class LoadImageMatchWrapRunnable implements Runnable {
    final String url;
    final ImageView imageView;

    LoadImageMatchWrapRunnable(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageDownloader.syncGetImageBitmap(url);
        AdViewManager.setBitmapToImageViewMatchWrap(bitmap,imageView);
    }
}
