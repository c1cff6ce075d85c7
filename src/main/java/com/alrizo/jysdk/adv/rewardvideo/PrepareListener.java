/*
 * Starts playback once the player is prepared, or seeks to the saved position pointPlay when
 * resuming.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.media.MediaPlayer;

class PrepareListener implements MediaPlayer.OnPreparedListener {
    final JYRewardVideoActivity activity;

    PrepareListener(JYRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        if (activity.pointPlay <= 0 && !activity.isVideoFinish) {
            activity.videoView.start();
            // InfoListener is attached only on this first-start branch, so the start report and
            // countdown are not repeated after a seek.
            mp.setOnInfoListener(new InfoListener(this));
        } else {
            activity.videoView.seekTo(activity.pointPlay);
        }
    }
}
