/*
 * Runs when the interstitial popup closes. It restores the status bar colour captured by the show
 * task, tells the ad listener the ad closed, and clears the isShow flag that was set when the
 * popup was shown.
 */
package com.alrizo.jysdk.adv.interstitial;

import android.widget.PopupWindow;

import com.alrizo.jysdk.util.StatusBarUtils;

 class InterstitialDismissListener implements PopupWindow.OnDismissListener {

    final InterstitialShowOnUiTask showUiTask;

    InterstitialDismissListener(InterstitialShowOnUiTask showUiTask) {

        this.showUiTask = showUiTask;
    }


    @Override
    public void onDismiss() {
        StatusBarUtils.setWindowStatusBarColor(showUiTask.showTask.interstitial.mActivity, showUiTask.showTask.statusBarColor);
        showUiTask.showTask.interstitial.mAdListener.onADClosed();
        showUiTask.showTask.interstitial.isShow = false;
    }
}
