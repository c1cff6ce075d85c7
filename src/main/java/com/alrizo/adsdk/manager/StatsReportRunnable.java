/*
 * Posts stats parameters to the stats endpoint for one slot and replaces the manager's shared
 * stats bean with the parsed reply. It then asks the manager to send the report of the given type
 * for the activity. The check runnables read this same statsBean field.
 */
package com.alrizo.adsdk.manager;

import android.app.Activity;

import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;

class StatsReportRunnable implements Runnable {
    private final StatsManager statsManager;
    private final ConfigBean.SlotListBean slotBean;
    private final String params;
    private final Activity activity;
    private final int type;

    StatsReportRunnable(StatsManager statsManager, ConfigBean.SlotListBean slotBean, String params, Activity activity, int type) {
        this.statsManager = statsManager;
        this.slotBean = slotBean;
        this.params = params;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            // The slot's DSP id and DSP position id are appended with a leading "&", so the stats
            // URL already carries a query string.
            String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getStatsURL() + "&dsp_id=" + slotBean.dsp_id + "&dsp_pos_id=" + slotBean.dsp_pos_id, params);
            statsManager.statsBean = BeanFactory.convertStatsBean(result);
            statsManager.sendReport(activity, type);
        } catch (Exception e) {
            // If the request or conversion throws, statsBean keeps its old value, sendReport is
            // skipped, and the error is only printed.
            e.printStackTrace();
        }
    }
}
