/*
 * Part of the JY ad SDK that the first commit lacks: the splash ad. The slot config names the source of the position
 * (ADAbsolute); the JY source is asked for its ad, whose image fills the container for five seconds, counted down to
 * the listener. Nothing in the app shows it (WelcomeActivity.initJYAd is never called).
 */
package com.alrizo.adsdk.adv.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrizo.adsdk.adv.ADAbsolute;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;

import java.io.IOException;

/**
 * Unlike the other ads there is no load call: the constructor starts the config lookup, and the
 * host gets everything through AdSplashListener.
 */
public class AdSplash extends ADAbsolute {
    /**
     * Five seconds of display. With the timer's 1000 ms interval the host gets roughly one
     * onADTick per second, starting near 5000 ms left, then onADDismissed.
     */
    private static final long SHOW_TIME = 5000;
    final Activity mActivity;
    final ViewGroup mAdContainer;
    final View mSkipView;
    final AdSplashListener mListener;
    CountDownTimer mTimer;

    public AdSplash(Activity activity, ViewGroup adContainer, View skipView, String posId,
                    final AdSplashListener listener, int fetchDelay) {
        mActivity = activity;
        mAdContainer = adContainer;
        mSkipView = skipView;
        mListener = listener;
        // Called after every field is assigned, because the queued lookup may call back into this
        // object before the constructor's caller continues.
        loadConfig(posId);
    }

    /** Asks the JY source for the slot's ad and loads its image, off the main thread. */
    @Override
    protected void actionInterface() {
        // Any source other than jy ends in onError with code 10000. slotBean must already be set,
        // because it is read without a null check.
        if (!"jy".equals(slotBean.dsp_id)) {
            configError();
            return;
        }
        // The request parameters are built on the calling thread; the request itself and the image
        // download below run on the pool.
        final String params = API.getAdParams(slotBean.dsp_pos_id);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final AdvBean advBean = BeanFactory.convertAdvBean(HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params));
                    // When the check fails, the host hears onError with code 10000 and nothing is
                    // added to the container.
                    if (!BeanUtils.checkSplashBean(advBean)) {
                        error(new AdvError("ad response is empty", 10000));
                        return;
                    }
                    // Downloaded synchronously on the pool thread from the first image of the
                    // first bid of the first seat; show reads that same bid for clicks.
                    final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(advBean.getSeatbid().get(0).getBid().get(0).getImages().get(0).getUrl());
                    // show touches views, so it is posted to the main thread together with the
                    // answer and the bitmap.
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            show(advBean, bitmap);
                        }
                    });
                } catch (IOException e) {
                    error(new AdvError("网络错误", 10001));
                }
            }
        });
    }

    @Override
    protected void configError() {
        error(new AdvError("No Ad", 10000));
    }

    /**
     * Every error reaches the host through this post, so onError runs on the main thread.
     */
    void error(final AdvError advError) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(advError);
            }
        });
    }

    /** The image fills the container and is exposed; a tap on it opens the ad, on the skip view ends the splash. */
    void show(AdvBean advBean, Bitmap bitmap) {
        final AdvBean.SeatbidBean.BidBean bidBean = advBean.getSeatbid().get(0).getBid().get(0);
        ImageView adView = new ImageView(mActivity);
        adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setImageBitmap(bitmap);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TS is in whole seconds and Timestamp in milliseconds, read from two clock calls;
                // 12345678 ms gives TS 12345 and Timestamp 12345678.
                URLReplaceParams params = new URLReplaceParams.Builder().setTS(System.currentTimeMillis() / 1000 + "")
                        .setTimestamp(System.currentTimeMillis() + "").build();
                // The ad's action is handled with the activity first, then the click is reported,
                // and only then is the host told.
                AdvEventManager.handleAdvEvent(mActivity, bidBean, params);
                AdvEventManager.asyncClickAdvEvent(bidBean, params);
                mListener.onADClicked();
            }
        });
        mAdContainer.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The host hears onADPresent before onADExposure, and both come before the exposure is
        // reported.
        mListener.onADPresent();
        mListener.onADExposure();
        AdvEventManager.asyncExposureAdvEvent(advBean, mActivity);
        mTimer = new CountDownTimer(SHOW_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mListener.onADTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mListener.onADDismissed();
            }
        }.start();
        // Set only after mTimer is assigned, so the skip handler never finds it null.
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first stops the timer's later ticks and its onFinish, so the timer
                // does not send a second onADDismissed after this tap's.
                mTimer.cancel();
                mListener.onADDismissed();
            }
        });
    }
}
