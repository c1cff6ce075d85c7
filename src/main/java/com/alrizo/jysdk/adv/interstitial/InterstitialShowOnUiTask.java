/*
 * Runs on the main handler once InterstitialShowTask has downloaded the image. It sets the bitmap,
 * reports exposure, opens a full-screen popup over the activity's decor view and installs the
 * dismiss listener that undoes this state.
 */
package com.alrizo.jysdk.adv.interstitial;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alrizo.jysdk.manager.adclick.AdvEventManager;

 class InterstitialShowOnUiTask implements Runnable {
    final InterstitialShowTask showTask;
    final Bitmap bitmap;

    InterstitialShowOnUiTask(InterstitialShowTask showTask, Bitmap bitmap) {
        this.showTask = showTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        showTask.interstitial.mAdView.setImageBitmap(bitmap);
        showTask.interstitial.mAdListener.onADExposure();
        showTask.interstitial.isShow = true;
        try {
            // Focusable popup that fills the screen with the ad container; the dismiss listener
            // created below holds this task so it can reach the saved status bar colour.
            showTask.interstitial.mPopupWindow = new PopupWindow(showTask.interstitial.mAdContainer, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            showTask.interstitial.mPopupWindow.setOutsideTouchable(true);
            showTask.interstitial.mPopupWindow.setTouchable(true);
            showTask.interstitial.mPopupWindow.showAtLocation(showTask.interstitial.mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            showTask.interstitial.mPopupWindow.setOnDismissListener(new InterstitialDismissListener(this));
            //广告曝光
            AdvEventManager.asyncExposureAdvEvent(showTask.interstitial.mAdvData, showTask.interstitial.mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
