/*
 * Acts when the first video frame renders. It hides the progress bar, shows the skip and volume
 * controls and stores the player for VolumeToggleListener. It applies the current volume setting,
 * works out the duration, starts the countdown and queues the start report.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.media.MediaPlayer;
import android.view.View;

import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

class InfoListener implements MediaPlayer.OnInfoListener {
    final PrepareListener prepareListener;

    InfoListener(PrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            prepareListener.activity.mprogress.setVisibility(View.GONE);
            prepareListener.activity.skip_view.setVisibility(View.VISIBLE);
            prepareListener.activity.jy_btn_volume.setVisibility(View.VISIBLE);
            // Kept so VolumeToggleListener can change the volume later; before this point it is
            // not set.
            prepareListener.activity.mmediaPlayer = mp;
            if (prepareListener.activity.mVolumeOn) {
                mp.setVolume(1, 1);
            } else {
                mp.setVolume(0, 0);
            }

            // getDuration is in milliseconds; -1 or 0 is kept as is, any other value becomes whole
            // seconds, so 15300 gives 15.
            prepareListener.activity.videoReallyDuration = prepareListener.activity.videoView.getDuration();
            if (prepareListener.activity.videoView.getDuration() != -1 && prepareListener.activity.videoView.getDuration() != 0) {
                prepareListener.activity.videoReallyDuration = prepareListener.activity.videoView.getDuration() / 1000;
            }
            prepareListener.activity.startTimer(prepareListener.activity.videoReallyDuration);

            ThreadPoolSingleton.getInstance().addTask(new ExposureTask(this));
            return true;
        }
        // Other info codes are left to the player.
        return false;
    }
}
