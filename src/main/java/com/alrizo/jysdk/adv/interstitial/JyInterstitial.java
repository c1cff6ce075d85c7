/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.network.API;

public class JyInterstitial {
    final Activity mActivity;
    final String mPosId;
    final JyInterstitialListener mAdListener;
    /**
     * Bound to the main looper, so its messages are handled where the popup's views may be
     * touched.
     */
    final Handler myHandler;
    final ImageView mAdView;
    final View mAdContainer;
    PopupWindow mPopupWindow;
    AdvBean mAdvData;
    /**
     * While this is true, showAD returns at once, so a second call does not queue another show
     * task.
     */
    boolean isShow;

    /** The popup's view: the ad in the middle of a dimmed screen, a close button in its corner; a tap beside the ad closes it too. */
    public JyInterstitial(Activity activity, String posId, JyInterstitialListener listener) {
        mActivity = activity;
        mPosId = posId;
        mAdListener = listener;
        myHandler = new JyInterstitialHandler(this, Looper.getMainLooper());
        mAdView = new ImageView(activity);
        ImageView closeView = new ImageView(activity);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The close button and the dimmed background each get their own listener object.
        closeView.setOnClickListener(new InterstitialCloseButtonListener(this));
        FrameLayout container = new FrameLayout(activity);
        // ARGB: alpha 0x99 is 153 of 255, so the background is about 60 percent opaque black.
        container.setBackgroundColor(0x99000000);
        container.setOnClickListener(new InterstitialCloseListener(this));
        // The ad is added before the close button, so the FrameLayout draws the button above the
        // ad.
        container.addView(mAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        mAdContainer = container;
    }

    /** Asks the ad server for an ad of the position off the main thread (InterstitialLoadTask). */
    public void loadAD() {
        ThreadPoolSingleton.getInstance().addTask(new InterstitialLoadTask(this, API.getAdParams(mPosId)));
    }

    /** Shows the loaded ad in a popup over the activity (InterstitialShowTask); a tap on the ad opens it. */
    public void showAD() {
        if (isShow) {
            return;
        }
        // Built for its effect on mAdView and not kept. mAdvData must hold the loaded ad, so
        // showAD belongs after a successful load.
        new ADClickManager(mActivity, mAdView, null, mAdvData, null);
        // The status bar colour is read on the calling thread and passed to the task;
        // getStatusBarColor needs API 21.
        ThreadPoolSingleton.getInstance().addTask(new InterstitialShowTask(this, mActivity.getWindow().getStatusBarColor()));
    }
}
