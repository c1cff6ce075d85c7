/*
 * Requests a content ad with an encrypted POST of the given params and stores the parsed ad data
 * on the ad object. A reply that fails the check is reported as error 10000 through the ad's
 * handler. A good reply goes to returnAd, on the thread running this task. Only IOException is
 * turned into error 10001.
 */
package com.alrizo.jysdk.adv.content;

import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;

import java.io.IOException;

class ContentAdLoadRunnable implements Runnable {
    private final JYContentAD contentAd;
    private final String params;

    ContentAdLoadRunnable(JYContentAD contentAd, String params) {
        this.contentAd = contentAd;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
            // The data is stored before the check, so a rejected reply still overwrites earlier ad
            // data.
            contentAd.mAdvData = BeanFactory.convertAdvBean(result);
            if (!BeanUtils.checkSplashBean(contentAd.mAdvData)) {
                JyLog.e("JYSDK--INTERSTITIAL==> 请求广告失败");
                Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                contentAd.myHandler.sendMessage(message);
                return;
            }
            contentAd.returnAd();
        } catch (IOException e) {
            // Exceptions other than IOException, for example from converting the reply or from
            // returnAd, leave run without sending any message.
            e.printStackTrace();
            JyLog.e("JYSDK--INTERSTITIAL==> loadAD:" + e.getMessage());
            Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
            contentAd.myHandler.sendMessage(message);
        }
    }
}
