/*
 * Receives events from the reward video file download. On completion it queues the video cache
 * checks, marks the video as downloaded and notifies the listener through the main handler. On
 * failure it sends an AdvError with code 10001 to the ad's handler.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.network.download.FileDownloadListener;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;

class JYRewardVideoDownloadListener implements FileDownloadListener {

    final JYRewardVideoDownloadTask downloadTask;

    JYRewardVideoDownloadListener(JYRewardVideoDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public void downloadProgress(int progress) {

    }

    @Override
    public void downloadStart() {
        JyLog.w("videoURL  is start");
    }

    @Override
    public void downloadEnd() {
        JyLog.w("videoURL  is end");
        // 视频缓存完成后发送校验
        ThreadPoolSingleton.getInstance().addTask(new JYRewardVideoCheckVideoCacheTask(this));
        // videoDownEnd is set before onVideoCached is posted, so the flag is already true when the
        // listener hears that the video is cached.
        downloadTask.rewardVideo.videoDownEnd = true;
        MainHandler.getHandler().post(new JYRewardVideoCachedTask(this));
    }

    @Override
    public void downloadException(Exception e) {
        downloadTask.rewardVideo.myHandler.sendMessage(MessageFactory.createAdErrorMessage(new AdvError("网络错误", 10001)));
    }
}
