/*
 * Handles a click on the ad's click area the same way as AdClickListener. It builds
 * URLReplaceParams from the view and parent sizes, time, carrier, network, local IP and the down
 * and up events recorded in activity.mClickBean. It then passes the params to AdvEventManager for
 * handling and for the asynchronous click report, and finally calls the listener's onADClick.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

class ClickAreaListener implements View.OnClickListener {
    final JYRewardVideoActivity activity;

    ClickAreaListener(JYRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Click position and area are both "1"; TS is currentTimeMillis divided by 1000, so
        // 9876543 ms gives "9876".
        URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setClickBean(activity.mClickBean)
                .setReqWidth(v.getWidth() + "")
                .setReqHeight(v.getHeight() + "")
                .setTS(System.currentTimeMillis() / 1000 + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .setCarrier(PhoneInfoUtils.getOperator())
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(activity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(activity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                .setClickPosition("1")
                .setClickArea("1");

        ViewParent parent = v.getParent();
        if (parent != null) {
            View parentView = (View) parent;
            builder.setWidth(parentView.getWidth() + "").setHeight(parentView.getHeight() + "");
        }
        if (!TextUtils.isEmpty(activity.bidBean.getDeeplink_url())) {
            builder.setClickResult("2");
        } else if (!TextUtils.isEmpty(activity.bidBean.getAndroid_url())) {
            builder.setClickResult("5");
        }
        // This check fixes the click result that goes into the build: "5" when clicktype is 4,
        // otherwise "1".
        if (activity.bidBean.getClicktype() == 4) {
            builder.setClickResult("5");
        } else {
            builder.setClickResult("1");
        }
        AdvEventManager.handleAdvEvent(activity, activity.bidBean, builder.build());
        AdvEventManager.asyncClickAdvEvent(activity.bidBean, builder.build());
        if (JYRewardVideo.mListener != null) {
            JYRewardVideo.mListener.onADClick();
        }
    }
}
