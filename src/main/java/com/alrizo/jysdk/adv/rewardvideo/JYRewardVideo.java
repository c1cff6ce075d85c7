/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.network.API;

public class JYRewardVideo {
    static JYRewardVideoListener mListener;
    final Activity mActivity;
    final String mPosId;
    final Handler myHandler;
    AdvBean mAdvData;
    boolean videoDownEnd;

    public JYRewardVideo(Activity activity, String posId, JYRewardVideoListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
        myHandler = new JYRewardVideoHandler(this, Looper.getMainLooper());
    }

    /** Asks the ad server for a video of the position off the main thread (JYRewardVideoLoadTask). */
    public void loadAD() {
        ThreadPoolSingleton.getInstance().addTask(new JYRewardVideoLoadTask(this, API.getAdParams(mPosId)));
    }

    URLReplaceParams commonUrlReplaceParams() {
        return new URLReplaceParams.Builder()
                .setTS(System.currentTimeMillis() / 1000 + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .build();
    }

    void downloadVideo(Activity activity, String url, String fileName) {
        ThreadPoolSingleton.getInstance().addTask(new JYRewardVideoDownloadTask(this, url, fileName, activity));
    }
}
