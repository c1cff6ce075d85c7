/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.MessageFactory;
import com.qq.e.ads.nativ.ADSize;

public class JYNativeExpressAD {
    final Activity mActivity;
    final ADSize mADvSize;
    final String mPosId;
    final ADNativeExpressADListener mListener;
    final Handler myHandler;
    AdvBean mAdvData;

    public JYNativeExpressAD(Activity activity, ADSize adSize, String posId, ADNativeExpressADListener listener) {
        mActivity = activity;
        mADvSize = adSize;
        mPosId = posId;
        mListener = listener;
        myHandler = new JYNativeExpressADHandler(this, Looper.getMainLooper());
    }

    /** The ad server can't be had: every load ends in a "no ad" error. */
    public void loadAD() {
        myHandler.sendMessage(MessageFactory.createAdErrorMessage(new AdvError("no ad", 10000)));
    }
}
