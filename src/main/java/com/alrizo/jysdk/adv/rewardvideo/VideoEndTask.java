/*
 * Sends the video end report on a worker thread, queued by CompletionListener after a normal
 * finish with a listener set. It builds URLReplaceParams with the touch data, time, carrier,
 * network and local IP, plus end-of-video fields. It fills each of the bid's end URLs and sends
 * one request per URL. Unlike the start report, last frame is "1" and the end fields carry the
 * duration.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.text.TextUtils;

import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

class VideoEndTask implements Runnable {
    final CompletionListener completionListener;

    VideoEndTask(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void run() {
        // End time and video time are videoReallyDuration in seconds; the end timestamp is that
        // value in milliseconds, so 15 gives "15000".
        URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setClickBean(completionListener.activity.mClickBean)
                .setTS(System.currentTimeMillis() / 1000 + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .setCarrier(PhoneInfoUtils.getOperator())
                .setEndTime(completionListener.activity.videoReallyDuration + "")
                .setEndTimestamp((completionListener.activity.videoReallyDuration * 1000L) + "")
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(completionListener.activity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(completionListener.activity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                .setVideoBeginTime("0")
                .setVideoTime(completionListener.activity.videoReallyDuration + "")
                .setVideoPlayFirstFrame("1")
                .setVideoPlayLastFrame("1")
                .setVideoScene("1")
                .setVideoType("1")
                .setVideoBehavior("1")
                .setVideoStatus("0");
        // build() is called per URL, each time from the same builder state; an empty end list
        // sends nothing.
        for (String url : completionListener.activity.bidBean.getCheck_video_end()) {
            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(url));
        }
    }
}
