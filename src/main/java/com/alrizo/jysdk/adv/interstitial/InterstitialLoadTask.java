/*
 * Sends the interstitial ad request and routes its outcome. The encrypted POST response is parsed
 * into the interstitial's mAdvData. Then either a received callback is posted to the main handler,
 * or an AdvError message is sent to the interstitial's own handler, which forwards it to onError.
 * This is the first step of the interstitial flow, and InterstitialShowTask later reads the
 * mAdvData stored here.
 */
package com.alrizo.jysdk.adv.interstitial;

import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;

import java.io.IOException;

/**
 * 发送广告请求
 */

class InterstitialLoadTask implements Runnable {
    final JyInterstitial interstitial;
    final String params;

    InterstitialLoadTask(JyInterstitial interstitial, String params) {

        this.interstitial = interstitial;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            String strRespond = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
            // The parsed bean is stored before it is validated, so mAdvData is replaced even when
            // the response is then rejected below.
            interstitial.mAdvData = BeanFactory.convertAdvBean(strRespond);
            if (!BeanUtils.checkSplashBean(interstitial.mAdvData)) {
                JyLog.e("JYSDK--INTERSTITIAL==> 请求广告失败");
                Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                interstitial.myHandler.sendMessage(message);
                return;
            } else {
                MainHandler.getHandler().post(new InterstitialLoadSuccessTask(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
            JyLog.e("JYSDK--INTERSTITIAL==> loadAD:" + e.getMessage());
            Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
            interstitial.myHandler.sendMessage(message);
        }
    }


}
