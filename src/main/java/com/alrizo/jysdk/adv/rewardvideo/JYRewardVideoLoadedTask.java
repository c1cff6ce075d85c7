/*
 * Posted to the main handler once the reward video ad response passes validation; it calls
 * onADLoad on the static listener.
 */
package com.alrizo.jysdk.adv.rewardvideo;

class JYRewardVideoLoadedTask implements Runnable {
    final JYRewardVideoLoadTask loadTask;

    JYRewardVideoLoadedTask(JYRewardVideoLoadTask loadTask) {

        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        JYRewardVideo.mListener.onADLoad();
    }
}
