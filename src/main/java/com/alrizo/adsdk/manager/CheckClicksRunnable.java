/*
 * Sends one callback request for each click-tracking URL in the stats manager's current stats
 * bean, after filling each URL's placeholders through the manager's common URL parameters.
 */
package com.alrizo.adsdk.manager;

import android.content.Context;

import com.alrizo.jysdk.singleton.HttpSingleton;

/**
 * @类描述 点击上报
 */
class CheckClicksRunnable implements Runnable {
    private final StatsManager statsManager;
    private final Context context;

    CheckClicksRunnable(StatsManager statsManager, Context context) {
        this.statsManager = statsManager;
        this.context = context;
    }

    @Override
    public void run() {
        // The bean is read from the shared manager when the task runs, so it reflects whatever
        // stats reply was stored last.
        for (String clickURL : statsManager.statsBean.getCheck_clicks()) {
            HttpSingleton.getSingleton().sendCallbackRequest(statsManager.commonUrlReplaceParams(context).replaceURL(clickURL));
        }
    }
}
