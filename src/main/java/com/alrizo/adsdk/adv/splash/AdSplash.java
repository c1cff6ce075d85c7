/*
 * Part of the JY ad SDK that the first commit lacks: the splash ad. Nothing in the app shows it
 * (WelcomeActivity.initJYAd is never called) and no splash source is in the tree, so no ad is shown: after the fetch delay the listener gets the SDK's
 * "no ad" error (10000) on the main thread, and the caller goes on without an ad.
 */
package com.alrizo.adsdk.adv.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alrizo.jysdk.adv.AdvError;

public class AdSplash {

    public AdSplash(Activity activity, ViewGroup adContainer, View skipView, String posId,
                    final AdSplashListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdvError("No Ad", 10000));
            }
        }, fetchDelay);
    }
}
