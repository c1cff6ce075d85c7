/*
 * Sends the video start report on a worker thread, queued by InfoListener when the first frame
 * renders. It builds URLReplaceParams with the touch data, time, carrier, network and local IP,
 * plus video fields for a fresh start. It then fills each of the bid's start URLs and sends one
 * request per URL.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.text.TextUtils;

import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

class ExposureTask implements Runnable {
    final InfoListener infoListener;

    ExposureTask(InfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void run() {
        // End time, end timestamp and begin time are "0" and last frame is "0" because playback
        // has just begun; video time is videoReallyDuration, normally whole seconds.
        URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setClickBean(infoListener.prepareListener.activity.mClickBean)
                .setTS(System.currentTimeMillis() / 1000 + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .setCarrier(PhoneInfoUtils.getOperator())
                .setEndTime("0")
                .setEndTimestamp("0")
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(infoListener.prepareListener.activity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(infoListener.prepareListener.activity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                .setVideoBeginTime("0")
                .setVideoTime(infoListener.prepareListener.activity.videoReallyDuration + "")
                .setVideoPlayFirstFrame("1")
                .setVideoPlayLastFrame("0")
                .setVideoScene("1")
                .setVideoType("1")
                .setVideoBehavior("1")
                .setVideoStatus("0");
        // build() runs once per URL, so each request gets params from the same builder state.
        for (String url : infoListener.prepareListener.activity.bidBean.getCheck_video_start()) {
            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(url));
        }
    }
}
