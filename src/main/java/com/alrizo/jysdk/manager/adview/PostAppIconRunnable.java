/*
 * Main-thread half of LoadAppIconRunnable: sets the downloaded bitmap on the loader's img, reached
 * through the outer reference.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;

class PostAppIconRunnable implements Runnable {
    final LoadAppIconRunnable outer;
    final Bitmap bitmap;
    PostAppIconRunnable(LoadAppIconRunnable outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        outer.img.setImageBitmap(bitmap);
    }
}
