/*
 * Background step of showing an interstitial: it fetches the first image of the first bid
 * synchronously, then posts InterstitialShowOnUiTask to the main handler with the bitmap, carrying
 * the status bar colour to restore on dismiss.
 */
package com.alrizo.jysdk.adv.interstitial;

import android.graphics.Bitmap;

import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.MainHandler;

class InterstitialShowTask implements Runnable {

    final JyInterstitial interstitial;
    final int statusBarColor;

    InterstitialShowTask(JyInterstitial interstitial, int statusBarColor) {
        this.interstitial = interstitial;
        this.statusBarColor = statusBarColor;
    }

    @Override
    public void run() {
        String imageUrl = interstitial.mAdvData.getSeatbid().get(0).getBid().get(0).getImages().get(0).getUrl();
        Bitmap mBitmap = ImageDownloader.syncGetImageBitmap(imageUrl);
        MainHandler.getHandler().post(new InterstitialShowOnUiTask(this, mBitmap));
    }
}
