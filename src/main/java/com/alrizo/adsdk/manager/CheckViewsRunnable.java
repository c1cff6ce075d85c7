/*
 * Sends one callback request for each view-tracking URL in the stats manager's current stats bean,
 * after filling each URL's placeholders through the manager's common URL parameters.
 */
package com.alrizo.adsdk.manager;

import android.content.Context;

import com.alrizo.jysdk.singleton.HttpSingleton;

/**
 * @类描述 展示上报
 */
class CheckViewsRunnable implements Runnable {
    private final StatsManager statsManager;
    private final Context context;

    CheckViewsRunnable(StatsManager statsManager, Context context) {
        this.statsManager = statsManager;
        this.context = context;
    }

    @Override
    public void run() {
        // The bean is read when the task runs, not when it is built.
        for (String viewURL : statsManager.statsBean.getCheck_views()) {
            HttpSingleton.getSingleton().sendCallbackRequest(statsManager.commonUrlReplaceParams(context).replaceURL(viewURL));
        }
    }
}
