/*
 * Main-thread half of LoadAndPostRunnable: sets the downloaded bitmap on the loader's imageView,
 * reached through the outer reference.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;

class PostImageRunnable implements Runnable {
    final LoadAndPostRunnable outer;
    final Bitmap bitmap;
    PostImageRunnable(LoadAndPostRunnable outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        outer.imageView.setImageBitmap(bitmap);
    }
}
