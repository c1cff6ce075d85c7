/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.network.API;
import com.qq.e.ads.nativ.ADSize;

/**
 * Entry point of a native express ad for one position: it keeps what the host passed in and gives
 * this same object to the load task and to the main-looper handler; mAdvData starts null.
 */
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
        // The handler is bound to the main looper, so whatever it handles runs on the UI thread,
        // whichever thread sent the message.
        myHandler = new JYNativeExpressADHandler(this, Looper.getMainLooper());
    }

    /** Asks the ad server for the ads of the position off the main thread (JYNativeExpressADLoadTask). */
    public void loadAD() {
        // The request parameters are built here, on the calling thread, from mPosId; each call
        // queues a new task, so calling twice asks the server twice.
        ThreadPoolSingleton.getInstance().addTask(new JYNativeExpressADLoadTask(this, API.getAdParams(mPosId)));
    }
}
