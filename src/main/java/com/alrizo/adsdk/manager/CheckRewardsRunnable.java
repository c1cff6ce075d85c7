/*
 * Sends one callback request for each reward-tracking URL in the stats manager's current stats
 * bean, after filling each URL's placeholders through the manager's common URL parameters.
 */
package com.alrizo.adsdk.manager;

import android.content.Context;

import com.alrizo.jysdk.singleton.HttpSingleton;

/**
 * @类描述 奖励上报
 */
class CheckRewardsRunnable implements Runnable {
    private final StatsManager statsManager;
    private final Context context;

    CheckRewardsRunnable(StatsManager statsManager, Context context) {
        this.statsManager = statsManager;
        this.context = context;
    }

    @Override
    public void run() {
        for (String rewardURL : statsManager.statsBean.getCheck_rewards()) {
            // commonUrlReplaceParams is called again for every URL, not once before the loop.
            HttpSingleton.getSingleton().sendCallbackRequest(statsManager.commonUrlReplaceParams(context).replaceURL(rewardURL));
        }
    }
}
