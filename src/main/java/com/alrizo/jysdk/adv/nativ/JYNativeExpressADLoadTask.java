/*
 * Requests a native express ad and routes the result. The encrypted POST response is parsed into
 * mAdvData. A failed bean check or any exception becomes an AdvError message on the ad's handler,
 * while success posts JYNativeExpressADRenderTask to the main handler to build the views.
 */
package com.alrizo.jysdk.adv.nativ;

import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;

class JYNativeExpressADLoadTask implements Runnable {
    final String params;
    final JYNativeExpressAD nativeExpressAD;

    JYNativeExpressADLoadTask(JYNativeExpressAD nativeExpressAD, String params) {
        this.nativeExpressAD = nativeExpressAD;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            String strRespond = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
            // Stored on the ad object because JYNativeExpressADRenderTask reads mAdvData from
            // there rather than from this task.
            nativeExpressAD.mAdvData = BeanFactory.convertAdvBean(strRespond);
            if (!BeanUtils.checkSplashBean(nativeExpressAD.mAdvData)) {
                JyLog.e("JYSDK--nativeExpress==> 请求广告失败");
                Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                nativeExpressAD.myHandler.sendMessage(message);
                return;
            } else {
                MainHandler.getHandler().post(new JYNativeExpressADRenderTask(this));
            }
        } catch (Exception e) {
            // Any exception here, including one raised while parsing, is reported to the listener
            // as an AdvError with code 10001.
            e.printStackTrace();
            JyLog.e("JYSDK Banner==> loadAD:" + e.getMessage());
            Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
            nativeExpressAD.myHandler.sendMessage(message);
        }
    }
}
