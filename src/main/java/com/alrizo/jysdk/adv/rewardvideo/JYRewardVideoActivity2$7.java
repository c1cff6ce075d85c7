/*
 * Click handler for an ad area. It collects into URL replace parameters the clicked view's size,
 * the current time, carrier, network and local IP, and the parent's size when there is a parent.
 * The touch coordinates come from the click bean that the touch listeners fill in. The parameters
 * then go to the ad event manager, once to act on the click and once to report it asynchronously,
 * and the listener is told about the click last.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

class JYRewardVideoActivity2$7 implements View.OnClickListener {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$7(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // Sizes are pixel counts turned into strings; a view that has not been laid out yet gives
        // 0.
        sb.append(view.getWidth());
        String sReqWidth = sb.toString();
        StringBuilder sbReqHeight = new StringBuilder();
        sbReqHeight.append("");
        sbReqHeight.append(view.getHeight());
        String sReqHeight = sbReqHeight.toString();
        StringBuilder sbTS = new StringBuilder();
        sbTS.append("");
        sbTS.append(System.currentTimeMillis() / 1000);
        String sTS = sbTS.toString();
        StringBuilder sbTimestamp = new StringBuilder();
        sbTimestamp.append("");
        sbTimestamp.append(System.currentTimeMillis());
        // An empty network state is reported as "UNKNOWN". Click position and click area are both
        // fixed at "1".
        URLReplaceParams.Builder timestamp = new URLReplaceParams.Builder().setClickBean(this.activity.mClickBean).setReqWidth(sReqWidth).setReqHeight(sReqHeight).setTS(sTS).setTimestamp(sbTimestamp.toString()).setCarrier(PhoneInfoUtils.getOperator()).setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this.activity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(this.activity)).setDeviceLanip(PhoneInfoUtils.getLocalIpAddress()).setClickPosition("1").setClickArea("1");
        ViewParent parent = view.getParent();
        if (parent != null) {
            View parentView = (View) parent;
            StringBuilder sbWidth = new StringBuilder();
            sbWidth.append("");
            sbWidth.append(parentView.getWidth());
            StringBuilder sbHeight = new StringBuilder();
            sbHeight.append("");
            sbHeight.append(parentView.getHeight());
            // Without a parent, width and height are simply left unset on the builder.
            timestamp.setWidth(sbWidth.toString()).setHeight(sbHeight.toString());
        }
        if (!TextUtils.isEmpty(this.activity.bidBean.getDeeplink_url())) {
            timestamp.setClickResult("2");
        }
        else if (!TextUtils.isEmpty(this.activity.bidBean.getAndroid_url())) {
            timestamp.setClickResult("5");
        }
        // This check runs after the deeplink and download-URL branch and sets the result in both
        // of its arms. The built parameters therefore carry "5" for click type 4 and "1" for any
        // other type.
        if (this.activity.bidBean.getClicktype() == 4) {
            timestamp.setClickResult("5");
        }
        else {
            timestamp.setClickResult("1");
        }
        // build() is called twice, so the event handler and the async click report each get their
        // own parameter object built from the same builder state.
        AdvEventManager.handleAdvEvent(this.activity, this.activity.bidBean, timestamp.build());
        AdvEventManager.asyncClickAdvEvent(this.activity.bidBean, timestamp.build());
        // The listener is a static field that may be unset, hence the null check before notifying.
        if (JYRewardVideo.mListener != null) {
            JYRewardVideo.mListener.onADClick();
        }
    }
}
