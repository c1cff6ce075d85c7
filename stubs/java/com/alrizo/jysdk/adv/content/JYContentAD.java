/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.content;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.MessageFactory;

import java.util.ArrayList;
import java.util.List;

public class JYContentAD {
    final Activity mActivity;
    final String mPosId;
    final JyContentAdListener mListener;
    final Handler myHandler;
    AdvBean mAdvData;

    public JYContentAD(Activity activity, String posId, JyContentAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
        myHandler = new ContentAdMessageHandler(this, Looper.getMainLooper());
    }

    /** The ad server can't be had: every load ends in a "no ad" error. */
    public void loadAD() {
        myHandler.sendMessage(MessageFactory.createAdErrorMessage(new AdvError("no ad", 10000)));
    }

    /** Hands the bids of the answer to the listener on the main thread. */
    void returnAd() {
        final List<JYNativeMediaAdData> ads = new ArrayList<>();
        for (AdvBean.SeatbidBean seatbid : mAdvData.getSeatbid()) {
            for (AdvBean.SeatbidBean.BidBean bid : seatbid.getBid()) {
                ads.add(new JYNativeMediaAdData(bid));
            }
        }
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onContentAdLoaded(ads);
            }
        });
    }
}
