/*
 * Main-thread half of LoadPosterRunnable: sets the downloaded cover bitmap on the poster image
 * view of the loader's video player.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;

class PostPosterRunnable implements Runnable {
    final LoadPosterRunnable outer;
    final Bitmap bitmap;
    PostPosterRunnable(LoadPosterRunnable outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        outer.video_player_view.posterImageView.setImageBitmap(bitmap);
    }
}
