/*
 * Click handler that dismisses the interstitial's popup window and does nothing if no popup has
 * been created yet; the dismissal then triggers the dismiss listener.
 */
package com.alrizo.jysdk.adv.interstitial;

import android.view.View;

 class InterstitialCloseListener implements View.OnClickListener {

    final JyInterstitial interstitial;

    InterstitialCloseListener(JyInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onClick(View v) {
        if (interstitial.mPopupWindow == null) return;
        interstitial.mPopupWindow.dismiss();
    }
}
