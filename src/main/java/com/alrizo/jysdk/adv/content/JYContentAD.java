/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.content;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.network.API;

import java.util.ArrayList;
import java.util.List;

public class JYContentAD {
    final Activity mActivity;
    final String mPosId;
    final JyContentAdListener mListener;
    /**
     * A main-looper handler; returnAd posts its result through it.
     */
    final Handler myHandler;
    /**
     * The answer that returnAd reads; it must be set before returnAd runs.
     */
    AdvBean mAdvData;

    public JYContentAD(Activity activity, String posId, JyContentAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
        myHandler = new ContentAdMessageHandler(this, Looper.getMainLooper());
    }

    /** Asks the ad server for the ads of the position off the main thread (ContentAdLoadRunnable). */
    public void loadAD() {
        ThreadPoolSingleton.getInstance().addTask(new ContentAdLoadRunnable(this, API.getAdParams(mPosId)));
    }

    /** Hands the bids of the answer to the listener on the main thread. */
    void returnAd() {
        final List<JYNativeMediaAdData> ads = new ArrayList<>();
        // One JYNativeMediaAdData per bid across all seats, in order, so seats with 2 and 1 bids
        // give 3 ads. Unlike ConvertUtils.convertTJYOADData, a null seat list or bid list throws
        // here.
        for (AdvBean.SeatbidBean seatbid : mAdvData.getSeatbid()) {
            for (AdvBean.SeatbidBean.BidBean bid : seatbid.getBid()) {
                ads.add(new JYNativeMediaAdData(mActivity, bid));
            }
        }
        // The list is built on the calling thread and only read after the post, on the main thread
        // where the listener runs.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onContentAdLoaded(ads);
            }
        });
    }
}
