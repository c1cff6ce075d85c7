/*
 * Resumes the paused video when the user picks the continue button in the dialog built by
 * CloseClickListener.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.content.DialogInterface;

class ContinueDialogListener implements DialogInterface.OnClickListener {
    final CloseClickListener closeClickListener;

    ContinueDialogListener(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        closeClickListener.activity.continueVideo();
    }
}
