/*
 * Reports the start of playback. It builds URL replace parameters that describe a video which has
 * begun but not ended. It then sends a callback request for each video-start URL in the bid.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.text.TextUtils;

import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

class JYRewardVideoActivity2$9 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$9(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    public void run() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(System.currentTimeMillis() / 1000);
        String sTS = sb.toString();
        StringBuilder sbTimestamp = new StringBuilder();
        sbTimestamp.append("");
        sbTimestamp.append(System.currentTimeMillis());
        // End time, end timestamp and last frame are all "0", unlike the completion report, which
        // fills them in. Video time still carries the full duration, so a 30-second video sends
        // "30".
        URLReplaceParams.Builder builder = new URLReplaceParams.Builder().setClickBean(this.activity.mClickBean).setTS(sTS).setTimestamp(sbTimestamp.toString()).setCarrier(PhoneInfoUtils.getOperator()).setEndTime("0").setEndTimestamp("0").setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this.activity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(this.activity)).setDeviceLanip(PhoneInfoUtils.getLocalIpAddress()).setVideoBeginTime("0").setVideoTime("" + this.activity.videoReallyDuration).setVideoPlayFirstFrame("1").setVideoPlayLastFrame("0").setVideoScene("1").setVideoType("1").setVideoBehavior("1").setVideoStatus("0");
        // Every URL is filled from the same builder state, so all requests share the same
        // timestamps. An empty start list sends nothing.
        for (String replaceURL : this.activity.bidBean.getCheck_video_start()) {
            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(replaceURL));
        }
    }
}
