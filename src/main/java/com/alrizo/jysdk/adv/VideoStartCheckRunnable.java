/*
 * Reports video start by sending one callback request for each video-start tracking URL of the
 * first bid in the first seat bid, with placeholders filled by the given builder.
 */
package com.alrizo.jysdk.adv;

import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;

import java.util.List;

class VideoStartCheckRunnable implements Runnable {
    private final AndroidtoJs androidToJs;
    private final URLReplaceParams.Builder builder;

    VideoStartCheckRunnable(AndroidtoJs androidToJs, URLReplaceParams.Builder builder) {
        this.androidToJs = androidToJs;
        this.builder = builder;
    }

    @Override
    public void run() {
        // Only the first seat bid and its first bid are used, and an empty list throws
        // IndexOutOfBoundsException out of run.
        List<String> check_video_startS = androidToJs.mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_start();
        for (String check_video_start : check_video_startS) {
            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(check_video_start));
        }
    }
}
