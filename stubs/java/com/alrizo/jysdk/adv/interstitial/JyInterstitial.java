/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.MessageFactory;

public class JyInterstitial {
    final Activity mActivity;
    final String mPosId;
    final JyInterstitialListener mAdListener;
    final Handler myHandler;
    final ImageView mAdView;
    final View mAdContainer;
    PopupWindow mPopupWindow;
    AdvBean mAdvData;
    boolean isShow;

    public JyInterstitial(Activity activity, String posId, JyInterstitialListener listener) {
        mActivity = activity;
        mPosId = posId;
        mAdListener = listener;
        myHandler = new JyInterstitialHandler(this, Looper.getMainLooper());
        mAdView = new ImageView(activity);
        mAdView.setOnClickListener(new InterstitialCloseListener(this));
        mAdContainer = mAdView;
    }

    /** The ad server can't be had: every load ends in a "no ad" error. */
    public void loadAD() {
        myHandler.sendMessage(MessageFactory.createAdErrorMessage(new AdvError("no ad", 10000)));
    }
}
