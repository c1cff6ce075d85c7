/*
 * Requests a reward video ad and drives what follows. The encrypted POST response is parsed into
 * mAdvData. A failed bean check sends an AdvError and stops; otherwise onADLoad is posted to the
 * main handler. If a video URL is present, it queues the check_loads callbacks and starts caching
 * the video. An empty URL or an IOException also ends in an AdvError on the ad's handler.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.os.Message;
import android.text.TextUtils;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.MD5;

import java.io.IOException;

class JYRewardVideoLoadTask implements Runnable {
    final String params;
    final JYRewardVideo rewardVideo;

    JYRewardVideoLoadTask(JYRewardVideo rewardVideo, String params) {

        this.rewardVideo = rewardVideo;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            String strRespond = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
            JyLog.d(strRespond);
            rewardVideo.mAdvData = BeanFactory.convertAdvBean(strRespond);
            if (!BeanUtils.checkSplashBean(rewardVideo.mAdvData)) {
                JyLog.e("JYSDK--RewardVideo==> 请求广告失败");
                Message message = MessageFactory.createAdErrorMessage(new AdvError("ad response is empty", 10000));
                rewardVideo.myHandler.sendMessage(message);
                return;
            } else {
                // onADLoad is posted before the video URL is checked, so the listener can receive
                // onADLoad and then onError when the URL turns out to be empty.
                MainHandler.getHandler().post(new JYRewardVideoLoadedTask(this));

            }

            if (!TextUtils.isEmpty(rewardVideo.mAdvData.getSeatbid().get(0).getBid().get(0).getVideo().getUrl())) {
                String url = rewardVideo.mAdvData.getSeatbid().get(0).getBid().get(0).getVideo().getUrl();
                //SDK内部请求  // ad  加载成功发送一次
                ThreadPoolSingleton.getInstance().addTask(new JYRewardVideoCheckLoadsTask(this));
                //视屏缓存
                String fileName = MD5.getMD5Str(url) + ".mp4";
                // The file name is the MD5 of the video URL with .mp4 appended, so one URL always
                // maps to the same cache file.
                rewardVideo.downloadVideo(rewardVideo.mActivity, url, fileName);
            } else {
                JyLog.e("JYSDK--RewardVideo==> 请求广告失败");
                Message message = MessageFactory.createAdErrorMessage(new AdvError("video url  is empty", 10000));
                rewardVideo.myHandler.sendMessage(message);
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            JyLog.e("JYSDK--RewardVideo==> loadAD:" + e.getMessage());
            Message message = MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001));
            rewardVideo.myHandler.sendMessage(message);
        }
    }
}
