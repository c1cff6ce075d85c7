/*
 * Handler on a caller-supplied looper that forwards error messages from the load and download
 * steps to onError on the static reward video listener.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;

class JYRewardVideoHandler extends Handler {
    final JYRewardVideo rewardVideo;

    JYRewardVideoHandler(JYRewardVideo rewardVideo, Looper looper) {
        super(looper);
        this.rewardVideo = rewardVideo;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 274:
                AdvError defaultError = new AdvError("UNKNOW", 10002);
                // A message without an AdvError falls back to code 10002, so onError never
                // receives null.
                AdvError errorObj = msg.obj != null ? (AdvError) msg.obj : defaultError;
                JYRewardVideo.mListener.onError(errorObj);
                break;
        }
    }
}
