/*
 * Runnable posted to the main handler after a successful ad request; it only tells the
 * interstitial's ad listener that an ad was received.
 */
package com.alrizo.jysdk.adv.interstitial;

/**
 * desc:广告请求成功
 */

class InterstitialLoadSuccessTask implements Runnable {

    final InterstitialLoadTask loadTask;

    InterstitialLoadSuccessTask(InterstitialLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.interstitial.mAdListener.onADReceive();
    }
}
