/*
 * Handler for the dialog's close button. It tells the static listener about the close if one is
 * set, queues the close-callback task on the thread pool, and finishes the activity.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.content.DialogInterface;

import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

class JYRewardVideoActivity2$4$1 implements DialogInterface.OnClickListener {
    final /* synthetic */ JYRewardVideoActivity2$4 skipListener;

    JYRewardVideoActivity2$4$1(JYRewardVideoActivity2$4 skipListener) {
        this.skipListener = skipListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        if (JYRewardVideo.mListener != null) {
            JYRewardVideo.mListener.onADClose();
        }
        ThreadPoolSingleton.getInstance().addTask(new JYRewardVideoActivity2$4$1$1(this));
        // The queued task keeps a reference to the activity through the listener chain, so the bid
        // data stays reachable after finish.
        this.skipListener.activity.finish();
    }
}
