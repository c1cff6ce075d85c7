/*
 * Delivers content ad errors on the given looper. A message with code 274 passes its AdvError to
 * the listener, or an UNKNOW error with code 10002 when obj is null. Other codes are ignored.
 */
package com.alrizo.jysdk.adv.content;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;

class ContentAdMessageHandler extends Handler {
    private final JYContentAD contentAd;

    ContentAdMessageHandler(JYContentAD contentAD, Looper mainLooper) {
        super(mainLooper);
        this.contentAd = contentAD;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // ad request failed
            case 274:
                AdvError adverror = new AdvError("UNKNOW", 10002);
                if (msg.obj != null) {
                    adverror = (AdvError) msg.obj;
                }
                // Because ContentAdLoadRunnable sends its errors through this handler, onError is
                // called on this handler's looper, not on the thread that made the request.
                contentAd.mListener.onError(adverror);
                break;
            default:
                break;
        }

    }
}
