/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.callback.ImageRequestCallBack;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

public class JyBannerView extends FrameLayout {
    /**
     * Identifies the refresh message in myHandler's queue; startTimer posts it and stopTimer
     * removes it by this value.
     */
    private static final int MSG_REFRESH = 275;
    /**
     * 30000 ms, so a pending refresh fires 30 seconds after startTimer.
     */
    private static final long REFRESH_INTERVAL = 30000;
    final Activity mActivity;
    final JyBannerListener mAdListener;
    /**
     * Bound to the main looper, so refresh messages are handled on the main thread, where views
     * may change.
     */
    final Handler myHandler;
    final ImageView mAdView;
    final ImageView mCloseView;
    AdvBean mAdvData;
    ADClickManager mADClickManager;
    String adRequest;
    /**
     * Set to true by loadAD and never reset in the code here.
     */
    boolean mLoadAdCalled;

    public JyBannerView(Activity activity, JyBannerListener listener) {
        super(activity);
        mActivity = activity;
        mAdListener = listener;
        myHandler = new BannerMessageHandler(this, Looper.getMainLooper());
        mAdView = new ImageView(activity);
        mCloseView = new ImageView(activity);
        mCloseView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    }

    /** Asks the ad server for the banner of the position off the main thread (BannerAdLoadRunnable). */
    public void loadAD(String posId) {
        adRequest = posId;
        mLoadAdCalled = true;
        // The parameters are built on the caller's thread; the request runs on the pool.
        ThreadPoolSingleton.getInstance().addTask(new BannerAdLoadRunnable(this, API.getAdParams(posId)));
    }

    /** Shows the creative's image with the close button over its corner; once the image shows, its exposure is reported. */
    void initBanner() {
        // Clears earlier children so repeat calls do not stack views. The close button is added
        // last, so the FrameLayout draws it on top of the ad.
        removeAllViews();
        addView(mAdView);
        addView(mCloseView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Captured now so the exposure report names the ad whose image was loaded, even if
        // mAdvData changes in the meantime.
        final AdvBean advBean = mAdvData;
        ImageDownloader.asyncGetImageBitmap(advBean.getSeatbid().get(0).getBid().get(0).getImages().get(0).getUrl(), new ImageRequestCallBack() {
            @Override
            public void callBack(Bitmap bitmap) {
                mAdView.setImageBitmap(bitmap);
                AdvEventManager.asyncExposureAdvEvent(advBean, mActivity);
            }
        });
    }

    void startTimer() {
        // Removing any pending message first keeps at most one refresh queued, however often this
        // is called.
        stopTimer();
        myHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL);
    }

    void stopTimer() {
        myHandler.removeMessages(MSG_REFRESH);
    }
}
