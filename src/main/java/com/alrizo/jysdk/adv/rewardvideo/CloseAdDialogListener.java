/*
 * Handles the close-ad button of the close dialog. It reports onADClose, queues the close callback
 * requests on the thread pool and then finishes the activity.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.content.DialogInterface;

import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

class CloseAdDialogListener implements DialogInterface.OnClickListener {
    final CloseClickListener closeClickListener;

    CloseAdDialogListener(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (JYRewardVideo.mListener != null) {
            JYRewardVideo.mListener.onADClose();
        }
        // The task reaches the activity's bidBean through this listener, so it runs on the pool
        // while finish proceeds.
        ThreadPoolSingleton.getInstance().addTask(new CloseCallbackTask(this));
        closeClickListener.activity.finish();
    }
}
