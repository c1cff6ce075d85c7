/* Stand-in for the JY ad SDK's splash callback (the SDK is only partly in the tree; no registry serves it). */
package com.alrizo.adsdk.adv.splash;

import com.alrizo.jysdk.adv.AdvError;

public interface AdSplashListener {
    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onADClicked();

    void onADExposure();

    void onADDismissed();

    void onError(AdvError advError);
}
