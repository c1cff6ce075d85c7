/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.network.API;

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

    /** Asks the ad server for an ad of the position off the main thread (InterstitialLoadTask). */
    public void loadAD() {
        ThreadPoolSingleton.getInstance().addTask(new InterstitialLoadTask(this, API.getAdParams(mPosId)));
    }
}
