/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

public class JyBannerView extends FrameLayout {
    private static final int MSG_REFRESH = 275;
    private static final long REFRESH_INTERVAL = 30000;
    final Activity mActivity;
    final JyBannerListener mAdListener;
    final Handler myHandler;
    final ImageView mAdView;
    final ImageView mCloseView;
    AdvBean mAdvData;
    ADClickManager mADClickManager;
    String adRequest;
    boolean mLoadAdCalled;

    public JyBannerView(Activity activity, JyBannerListener listener) {
        super(activity);
        mActivity = activity;
        mAdListener = listener;
        myHandler = new BannerMessageHandler(this, Looper.getMainLooper());
        mAdView = new ImageView(activity);
        mCloseView = new ImageView(activity);
    }

    /** Asks the ad server for the banner of request off the main thread (BannerAdLoadRunnable). */
    public void loadAD(String request) {
        adRequest = request;
        mLoadAdCalled = true;
        ThreadPoolSingleton.getInstance().addTask(new BannerAdLoadRunnable(this, request));
    }

    void initBanner() {
        removeAllViews();
        addView(mAdView);
        addView(mCloseView);
    }

    void startTimer() {
        stopTimer();
        myHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL);
    }

    void stopTimer() {
        myHandler.removeMessages(MSG_REFRESH);
    }
}
