/*
 * Handles the end of playback. If ErrorListener has flagged an error, it queues error callbacks,
 * reports error 10002 and finishes, but only when an SDK listener is set. Otherwise it marks the
 * video finished and swaps the player UI for the end card. It schedules the pulsing animation and,
 * with a listener set, reports completion and reward and queues the reward and video-end
 * callbacks.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final JYRewardVideoActivity activity;

    CompletionListener(JYRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        JyLog.i("videoView onCompletion");
        if (activity.videoError) {
            if (JYRewardVideo.mListener != null) {
                ThreadPoolSingleton.getInstance().addTask(new ErrorCheckTask(this));
                AdvError error = new AdvError("视频播放错误", 10002);
                JYRewardVideo.mListener.onError(error);
                // With no listener set, an errored video leaves the activity open and sends no
                // error callbacks.
                activity.finish();
            }
        } else {
            activity.isVideoFinish = true;
            activity.jy_video_end.setVisibility(View.VISIBLE);
            activity.jy_video_reward_bar.setVisibility(View.GONE);
            activity.jy_btn_volume.setVisibility(View.GONE);
            activity.skip_view.setVisibility(View.GONE);
            activity.videoView.setVisibility(View.INVISIBLE);
            // new Handler() binds to the calling thread's looper; TadaTask starts the end-card
            // animation one second later.
            new Handler().postDelayed(new TadaTask(this), 1000);

            // Reward and video-end callbacks are queued only when a listener is registered.
            if (JYRewardVideo.mListener != null) {
                JYRewardVideo.mListener.onVideoComplete();
                JYRewardVideo.mListener.onReward();
                ThreadPoolSingleton.getInstance().addTask(new RewardsTask(this));
                ThreadPoolSingleton.getInstance().addTask(new VideoEndTask(this));
            }
        }
    }
}
