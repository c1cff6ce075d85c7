/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv;

import android.webkit.JavascriptInterface;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

/** The object the express ad's page calls: close and video start/end. */
public class AndroidtoJs {
    /**
     * Kept for the runnables below, each of which receives this object.
     */
    final JYNativeExpressADView jyNativeExpressADView;
    final ADNativeExpressADListener mListener;
    final AdvBean mAdvBean;

    public AndroidtoJs(JYNativeExpressADView jyNativeExpressADView, AdvBean advBean, ADNativeExpressADListener listener) {
        this.jyNativeExpressADView = jyNativeExpressADView;
        this.mAdvBean = advBean;
        this.mListener = listener;
    }

    @JavascriptInterface
    public void closeAd() {
        MainHandler.getHandler().post(new AdClosedRunnable(this));
    }

    @JavascriptInterface
    public void videoStart(String duration) {
        // Video reports run on the pool; a start marks the last frame as 0.
        ThreadPoolSingleton.getInstance().addTask(new VideoStartCheckRunnable(this, videoParams(duration, "0")));
    }

    @JavascriptInterface
    public void videoEnd(String duration) {
        // An end is reported with the last frame marked 1.
        ThreadPoolSingleton.getInstance().addTask(new VideoEndCheckRunnable(this, videoParams(duration, "1")));
    }

    @JavascriptInterface
    public void videoPause(String duration) {
        // A pause is reported with the last frame marked 0, through VideoEndCheckRunnable2.
        ThreadPoolSingleton.getInstance().addTask(new VideoEndCheckRunnable2(this, videoParams(duration, "0")));
    }

    /**
     * Returned unbuilt. The begin time is always 0 and the first frame always 1, and the duration
     * is passed on as the page sent it. TS in seconds and Timestamp in milliseconds come from two
     * separate clock reads.
     */
    private URLReplaceParams.Builder videoParams(String duration, String lastFrame) {
        return new URLReplaceParams.Builder()
                .setTS(System.currentTimeMillis() / 1000 + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .setVideoBeginTime("0")
                .setVideoTime(duration)
                .setVideoPlayFirstFrame("1")
                .setVideoPlayLastFrame(lastFrame);
    }
}
