/*
 * Reads the cover image URL from the ad's video bid data and downloads it on the running thread.
 * It then posts a PostPosterRunnable to the player's poster image view, so the poster is set on
 * the main thread.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;

import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.video.jzvd.JzvdStd;

final class LoadPosterRunnable implements Runnable {
    final JYAdData jyAdData;
    final JzvdStd video_player_view;

    LoadPosterRunnable(JYAdData jyAdData, JzvdStd video_player_view) {
        this.jyAdData = jyAdData;
        this.video_player_view = video_player_view;
    }

    @Override
    public void run() {
        String mUrl = jyAdData.getBidBean().getVideo().getConver_image().getUrl();
        Bitmap bitmap = ImageDownloader.syncGetImageBitmap(mUrl);
        //在imageView上handler.post 等同于在主线程运行runnable
        video_player_view.posterImageView.post(new PostPosterRunnable(this,bitmap));
    }
}
