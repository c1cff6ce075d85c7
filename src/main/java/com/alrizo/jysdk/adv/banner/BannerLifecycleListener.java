/*
 * Ties the banner's refresh timer to the host lifecycle. Resume restarts the timer only when
 * mLoadAdCalled is set, stop and destroy both stop it, and start does nothing.
 */
package com.alrizo.jysdk.adv.banner;

import com.alrizo.jysdk.manager.lifecycle.LifecycleListener;
import com.alrizo.jysdk.util.JyLog;

class BannerLifecycleListener implements LifecycleListener {
    final JyBannerView bannerView;

    BannerLifecycleListener(JyBannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        JyLog.w("=== resume");
        // Without this check, resuming before any load would start the timer for a banner that has
        // no request yet.
        if (bannerView.mLoadAdCalled) {
            bannerView.startTimer();
        }

    }

    @Override
    public void onStop() {
        JyLog.w("=== stop");
        bannerView.stopTimer();
    }

    @Override
    public void onDestroy() {
        JyLog.w("=== destory");
        bannerView.stopTimer();
    }
}
