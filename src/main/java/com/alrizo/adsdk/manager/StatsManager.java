/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * reports what a third-party slot did (1 exposure, 2 click, 3 reward): the stats answer gives the URLs to call. */
package com.alrizo.adsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.bean.StatsBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsManager {
    /**
     * The answer that sendReport reads; while it is null, sendReport does nothing.
     */
    StatsBean statsBean;

    /**
     * A null slot sends nothing. Example: posId p1 and type 2 give the body
     * {"pos_id":"p1","type":2} to the task, which runs on the pool.
     */
    public void reportSDKStats(Activity activity, String posId, ConfigBean.SlotListBean slotBean, int type) {
        if (slotBean == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("pos_id", posId);
            params.put("type", type);
        } catch (JSONException e) {
            // put with a non-null key and a string or int value is not expected to throw, so this
            // only turns the checked exception into an unchecked one.
            throw new IllegalStateException(e);
        }
        ThreadPoolSingleton.getInstance().addTask(new StatsReportRunnable(this, slotBean, params.toString(), activity, type));
    }

    void sendReport(Activity activity, int type) {
        if (statsBean == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        // The type picks the URL list to check: 1 views, 2 clicks, 3 rewards. A missing list or
        // any other type queues nothing, and the tasks get the application context rather than the
        // activity.
        switch (type) {
            case 1:
                if (statsBean.getCheck_views() != null) {
                    ThreadPoolSingleton.getInstance().addTask(new CheckViewsRunnable(this, context));
                }
                break;
            case 2:
                if (statsBean.getCheck_clicks() != null) {
                    ThreadPoolSingleton.getInstance().addTask(new CheckClicksRunnable(this, context));
                }
                break;
            case 3:
                if (statsBean.getCheck_rewards() != null) {
                    ThreadPoolSingleton.getInstance().addTask(new CheckRewardsRunnable(this, context));
                }
                break;
        }
    }

    URLReplaceParams commonUrlReplaceParams(Context context) {
        // Both timestamps come from one clock read, so they agree: 12345678 ms gives TS 12345 and
        // Timestamp 12345678. A null or empty network state becomes UNKNOWN.
        long now = System.currentTimeMillis();
        String network = NetworkStateUtils.getNetworkState(context);
        return new URLReplaceParams.Builder()
                .setTS(String.valueOf(now / 1000))
                .setTimestamp(String.valueOf(now))
                .setCarrier(PhoneInfoUtils.getOperator())
                .setNetwork(TextUtils.isEmpty(network) ? "UNKNOWN" : network)
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                .build();
    }
}
