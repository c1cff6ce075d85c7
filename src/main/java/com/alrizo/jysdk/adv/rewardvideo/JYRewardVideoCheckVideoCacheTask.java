/*
 * Queued when the reward video download ends. It sends a callback request for each
 * check_video_cache URL of the first bid, after substituting the common URL parameters, and
 * reaches the ad through the listener and the download task.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.singleton.HttpSingleton;

/**
 * video_cache校验
 */

class JYRewardVideoCheckVideoCacheTask implements Runnable {


    final JYRewardVideoDownloadListener listener;

    JYRewardVideoCheckVideoCacheTask(JYRewardVideoDownloadListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        for (String checkUrl : listener.downloadTask.rewardVideo.mAdvData.getSeatbid().get(0).getBid().get(0).getCheck_video_cache()) {
            HttpSingleton.getSingleton().sendCallbackRequest(listener.downloadTask.rewardVideo.commonUrlReplaceParams().replaceURL(checkUrl));
        }
    }
}
