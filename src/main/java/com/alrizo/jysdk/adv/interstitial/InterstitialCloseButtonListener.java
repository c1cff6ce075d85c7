/*
 * Click handler for the interstitial's close button that dismisses the popup window held by the
 * shared JyInterstitial, if one has been created.
 */
package com.alrizo.jysdk.adv.interstitial;

import android.view.View;

class InterstitialCloseButtonListener implements View.OnClickListener {
    final JyInterstitial interstitial;

    InterstitialCloseButtonListener(JyInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onClick(View view) {
        if (interstitial.mPopupWindow == null) return;
        interstitial.mPopupWindow.dismiss();
    }
}
