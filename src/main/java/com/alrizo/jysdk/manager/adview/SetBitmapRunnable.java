/*
 * Sets the held bitmap on the held image view when run and leaves the layout params unchanged. As
 * a Runnable it can be posted to a view to run on the UI thread.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class SetBitmapRunnable implements Runnable {
    final ImageView imageView;
    final Bitmap bitmap;
    SetBitmapRunnable(ImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        imageView.setImageBitmap(bitmap);
    }
}
