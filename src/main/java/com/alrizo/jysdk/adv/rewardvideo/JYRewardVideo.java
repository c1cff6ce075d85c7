/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.rewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.network.API;
import com.google.gson.Gson;

public class JYRewardVideo {
    /**
     * Static field: the listener given to the most recently constructed JYRewardVideo is the one
     * held for all instances.
     */
    static JYRewardVideoListener mListener;
    final Activity mActivity;
    final String mPosId;
    final Handler myHandler;
    /**
     * Null until a load result is stored; showAD reads the first bid of its first seat.
     */
    AdvBean mAdvData;
    /**
     * Starts false, and showAD opens the player only once this flag is true.
     */
    boolean videoDownEnd;

    public JYRewardVideo(Activity activity, String posId, JYRewardVideoListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
        // The handler is bound to the main looper and handed this object, so what it handles runs
        // on the UI thread.
        myHandler = new JYRewardVideoHandler(this, Looper.getMainLooper());
    }

    /** Asks the ad server for a video of the position off the main thread (JYRewardVideoLoadTask). */
    public void loadAD() {
        // Each call queues another request; the parameters come from mPosId at the moment of the
        // call.
        ThreadPoolSingleton.getInstance().addTask(new JYRewardVideoLoadTask(this, API.getAdParams(mPosId)));
    }

    /** Plays the cached video in JYRewardVideoActivity, which rewards at its end; nothing before onVideoCached. */
    public void showAD() {
        if (!videoDownEnd) {
            return;
        }
        Intent intent = new Intent(mActivity, JYRewardVideoActivity.class);
        // The bid travels to the other screen as JSON. Only the first bid of the first seat is
        // passed, so other bids of the answer are never played.
        intent.putExtra(JYRewardVideoActivity.EXTRA_BID, new Gson().toJson(mAdvData.getSeatbid().get(0).getBid().get(0)));
        // The player finds the cached video by the MD5 of this bid's video URL plus .mp4.
        mActivity.startActivity(intent);
    }

    /**
     * Fills only the time macros: seconds for __TS__ and {TS}, milliseconds for __TIMESTAMP__. For
     * example, a clock of 5123 ms gives 5 and 5123.
     */
    URLReplaceParams commonUrlReplaceParams() {
        return new URLReplaceParams.Builder()
                .setTS(System.currentTimeMillis() / 1000 + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .build();
    }

    void downloadVideo(Activity activity, String url, String fileName) {
        // Queued on the pool like the load. The task gets this object, the URL, the file name and
        // the activity passed in, which may differ from mActivity.
        ThreadPoolSingleton.getInstance().addTask(new JYRewardVideoDownloadTask(this, url, fileName, activity));
    }
}
