/*
 * Reports video completion by sending one callback request for each video-end tracking URL of the
 * first bid in the first seat bid, with the given builder filling placeholders.
 */
package com.alrizo.jysdk.adv;

import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.HttpSingleton;

import java.util.List;

class VideoEndCheckRunnable2 implements Runnable {
    private final AndroidtoJs androidToJs;
    private final URLReplaceParams.Builder builder;

    VideoEndCheckRunnable2(AndroidtoJs androidToJs, URLReplaceParams.Builder builder) {
        this.androidToJs = androidToJs;
        this.builder = builder;
    }

    @Override
    public void run() {
        // Only index 0 of each list is read, and an empty list throws an uncaught exception here.
        List<String> check_video_endS = androidToJs.mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end();
        for (String check_video_end : check_video_endS) {
            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(check_video_end));
        }
    }
}
