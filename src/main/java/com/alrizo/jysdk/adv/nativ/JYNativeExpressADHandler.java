/*
 * Handler on a caller-supplied looper that delivers error messages from the native express load
 * task to the ad's listener as onError calls.
 */
package com.alrizo.jysdk.adv.nativ;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;

class JYNativeExpressADHandler extends Handler {
    final JYNativeExpressAD nativeExpressAD;

    JYNativeExpressADHandler(JYNativeExpressAD nativeExpressAD, Looper looper) {
        super(looper);
        this.nativeExpressAD = nativeExpressAD;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 274:
                AdvError defaultError = new AdvError("UNKNOW", 10002);
                // When the message carries no AdvError, a fallback with code 10002 is passed
                // instead, so the listener never gets null.
                AdvError errorObj = msg.obj != null ? (AdvError) msg.obj : defaultError;
                nativeExpressAD.mListener.onError(errorObj);
                break;
        }
    }
}
