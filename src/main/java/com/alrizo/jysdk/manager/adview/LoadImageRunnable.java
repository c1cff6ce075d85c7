/*
 * Downloads the image at imgURL in place, so run blocks until the download returns. It then passes
 * the bitmap and the view to AdViewManager.setBitmapToImageView.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alrizo.jysdk.network.ImageDownloader;

final class LoadImageRunnable implements Runnable {

    final String imgURL;
    final ImageView imageView;

    LoadImageRunnable(String imgURL, ImageView imageView) {
        this.imgURL = imgURL;
        this.imageView = imageView;
    }

    @Override
    public void run(){
        Bitmap bitmap = ImageDownloader.syncGetImageBitmap(imgURL);
        AdViewManager.setBitmapToImageView(bitmap,imageView);
    }
}
