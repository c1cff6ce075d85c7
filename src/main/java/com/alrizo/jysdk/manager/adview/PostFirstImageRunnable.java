/*
 * Main-thread half of LoadFirstImageRunnable: puts the downloaded first image on the loader's img,
 * reached through the outer reference.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;

class PostFirstImageRunnable implements Runnable {
    final LoadFirstImageRunnable outer;
    final Bitmap bitmap;
    PostFirstImageRunnable(LoadFirstImageRunnable outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        outer.img.setImageBitmap(bitmap);
    }
}
