/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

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

    /** The ad server can't be had: every load ends in a "no ad" error. */
    public void loadAD() {
        myHandler.sendMessage(MessageFactory.createAdErrorMessage(new AdvError("no ad", 10000)));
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
