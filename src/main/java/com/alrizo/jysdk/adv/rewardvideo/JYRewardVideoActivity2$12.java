/*
 * Reports that the video has finished. It builds one set of URL replace parameters that describe a
 * fully played video. It then sends a callback request for each end-of-video URL in the bid. TS is
 * taken in seconds and Timestamp in milliseconds.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.text.TextUtils;

import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

class JYRewardVideoActivity2$12 implements Runnable {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$12(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    public void run() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // The second and millisecond values come from two separate clock reads, so they can differ
        // slightly if a second boundary falls between them.
        sb.append(System.currentTimeMillis() / 1000);
        String sTS = sb.toString();
        StringBuilder sbTimestamp = new StringBuilder();
        sbTimestamp.append("");
        sbTimestamp.append(System.currentTimeMillis());
        // The end timestamp is the duration, in seconds, as milliseconds, so 30 becomes "30000". An
        // empty network state is reported as "UNKNOWN". Last frame is "1" here, unlike the start
        // report.
        URLReplaceParams.Builder builder = new URLReplaceParams.Builder().setClickBean(this.activity.mClickBean).setTS(sTS).setTimestamp(sbTimestamp.toString()).setCarrier(PhoneInfoUtils.getOperator()).setEndTime("" + this.activity.videoReallyDuration).setEndTimestamp("" + (this.activity.videoReallyDuration * 1000L)).setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this.activity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(this.activity)).setDeviceLanip(PhoneInfoUtils.getLocalIpAddress()).setVideoBeginTime("0").setVideoTime("" + this.activity.videoReallyDuration).setVideoPlayFirstFrame("1").setVideoPlayLastFrame("1").setVideoScene("1").setVideoType("1").setVideoBehavior("1").setVideoStatus("0");
        // Each URL gets its own build() from the same builder state, so every request carries
        // identical values. An empty list sends no request.
        for (String replaceURL : this.activity.bidBean.getCheck_video_end()) {
            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(replaceURL));
        }
    }
}
