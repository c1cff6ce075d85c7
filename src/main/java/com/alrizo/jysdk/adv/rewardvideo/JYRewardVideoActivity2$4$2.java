/*
 * Handler for the dialog's continue button. It only resumes playback through the activity's
 * continueVideo, and the dialog itself closes as for any button press.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.content.DialogInterface;

class JYRewardVideoActivity2$4$2 implements DialogInterface.OnClickListener {
    final /* synthetic */ JYRewardVideoActivity2$4 skipListener;

    JYRewardVideoActivity2$4$2(JYRewardVideoActivity2$4 skipListener) {
        this.skipListener = skipListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.skipListener.activity.continueVideo();
    }
}
