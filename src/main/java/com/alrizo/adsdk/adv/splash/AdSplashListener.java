/* Part of the JY ad SDK that the first commit lacks: the splash callback. */
package com.alrizo.adsdk.adv.splash;

import com.alrizo.jysdk.adv.AdvError;

/**
 * Every callback reaches the host on the main thread, through MainHandler posts, view clicks or
 * the countdown timer.
 */
public interface AdSplashListener {
    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onADClicked();

    void onADExposure();

    void onADDismissed();

    void onError(AdvError advError);
}
