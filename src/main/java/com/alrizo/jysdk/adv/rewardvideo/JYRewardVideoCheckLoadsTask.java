/*
 * Sends one callback request for each check_loads URL of the first bid after the reward video ad
 * loads, substituting the common parameters into every URL first.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.singleton.HttpSingleton;

/**
 * ad加载成功后的回调校验
 */

class JYRewardVideoCheckLoadsTask implements Runnable {
    final JYRewardVideoLoadTask loadTask;
    JYRewardVideoCheckLoadsTask(JYRewardVideoLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        for (String checkUrl : loadTask.rewardVideo.mAdvData.getSeatbid().get(0).getBid().get(0).getCheck_loads()) {
            HttpSingleton.getSingleton().sendCallbackRequest(loadTask.rewardVideo.commonUrlReplaceParams().replaceURL(checkUrl));
        }
    }


}
