/*
 * Handles banner messages on the looper it is given. Code 274 passes an error to the ad listener.
 * Code 275 reloads the ad with the stored request and restarts the timer, which keeps the refresh
 * cycle going. Other codes are ignored.
 */
package com.alrizo.jysdk.adv.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;

class BannerMessageHandler extends Handler {
    private final JyBannerView bannerView;

    BannerMessageHandler(JyBannerView bannerView, Looper mainLooper) {
        super(mainLooper);
        this.bannerView = bannerView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // ad request failed
            case 274:
                AdvError adverror = new AdvError("UNKNOW", 10002);
                // A message without an object still reaches the listener, as error 10002, while a
                // non-null obj must be an AdvError or the cast throws.
                if (msg.obj != null) {
                    adverror = (AdvError) msg.obj;
                }
                bannerView.mAdListener.onError(adverror);
                break;
            // periodic banner refresh
            case 275:
                bannerView.loadAD(bannerView.adRequest);
                bannerView.startTimer();
                break;
            default:
                break;
        }
    }
}
