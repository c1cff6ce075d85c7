/*
 * Handler on a caller-supplied looper that turns error messages from the load task into onError
 * calls on the interstitial's ad listener.
 */
package com.alrizo.jysdk.adv.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;

/**
 * Interstitial
 */
class JyInterstitialHandler extends Handler {
    final JyInterstitial interstitial;

    JyInterstitialHandler(JyInterstitial interstitial, Looper looper) {
        super(looper);
        this.interstitial = interstitial;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 274:
                AdvError defaultError = new AdvError("UNKNOW", 10002);
                // A message with what 274 but no obj falls back to an AdvError with code 10002, so
                // onError never receives null.
                AdvError errorObj = msg.obj != null ? (AdvError) msg.obj : defaultError;
                interstitial.mAdListener.onError(errorObj);
                break;
        }
    }
}
