/*
 * Requests a banner ad with an encrypted POST of the given params and stores the parsed ad data on
 * the banner view. On success, work moves to the main handler, which notifies the listener, builds
 * the banner and attaches a click manager. A reply that fails the bean check is reported through
 * the view's handler as error 10000, and any exception is reported as error 10001.
 */
package com.alrizo.jysdk.adv.banner;

import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;

/**
 * @类描述：数据请求
 */
class BannerAdLoadRunnable implements Runnable {
    private final JyBannerView bannerView;
    private final String params;

    BannerAdLoadRunnable(JyBannerView bannerView, String params) {
        this.bannerView = bannerView;
        this.params = params;
    }

    @Override
    public void run() {
        try {

            String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
            JyLog.i(result);
            // The data is stored before it is checked, so a rejected reply still replaces any
            // earlier ad data on the view.
            bannerView.mAdvData = BeanFactory.convertAdvBean(result);
            if (!BeanUtils.checkSplashBean(bannerView.mAdvData)) {
                JyLog.e("JYSDK Banner==> 请求广告失败");
                Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                bannerView.myHandler.sendMessage(message);
                return;
            }
            // The posted steps run in order: onADReceive first, then initBanner, and last the
            // click manager, built from the view's activity, ad view, close view and ad data.
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    bannerView.mAdListener.onADReceive();
                    bannerView.initBanner();
                    bannerView.mADClickManager = new ADClickManager(bannerView.mActivity, bannerView.mAdView, bannerView.mCloseView, bannerView.mAdvData, bannerView);
                }
            });
        } catch (Exception e) {
            // Every exception type lands here, including parse errors, and each is reported to the
            // handler as the same network error, 10001.
            e.printStackTrace();
            JyLog.e("JYSDK Banner==> loadAD:" + e.getMessage());
            Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
            bannerView.myHandler.sendMessage(message);
        }
    }
}
