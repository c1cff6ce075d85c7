/*
 * Marks a playback error so that CompletionListener takes its error path.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.media.MediaPlayer;

import com.alrizo.jysdk.util.JyLog;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final JYRewardVideoActivity activity;

    ErrorListener(JYRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        JyLog.e("videoView error");
        activity.videoError = true;
        // Returning true tells the player the error was handled.
        return true;
    }
}
