/*
 * Posted to the main handler when the reward video download finishes; it tells the static reward
 * video listener that the video is cached.
 */
package com.alrizo.jysdk.adv.rewardvideo;

class JYRewardVideoCachedTask implements Runnable {
    final JYRewardVideoDownloadListener listener;

    JYRewardVideoCachedTask(JYRewardVideoDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        JYRewardVideo.mListener.onVideoCached();
    }
}
