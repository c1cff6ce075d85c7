/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.rewardvideo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.URLReplaceParams;

public class JYRewardVideoActivity2 extends Activity {
    AdvBean.SeatbidBean.BidBean bidBean;
    ClickBean mClickBean = new ClickBean();
    Player player = new Player();
    int videoReallyDuration;
    TextView skip_view;
    View btn_close;
    View jy_video_reward_bar;
    View jy_btn_volume;
    View tv_video_end_click;
    ImageView icon_iv;
    ImageView jy_video_end_reward_ad_icon;
    boolean mVolumeOn = true;
    final Handler handler = new Handler();
    final Runnable runnable = new JYRewardVideoActivity2$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stand-in SDK never has a video ad to play
        if (JYRewardVideo.mListener != null) {
            JYRewardVideo.mListener.onError(new AdvError("no ad", 10000));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        player.release();
        super.onDestroy();
    }

    void pauseVideo() {
        handler.removeCallbacks(runnable);
        player.pause();
    }

    void continueVideo() {
        player.start();
        handler.post(runnable);
    }

    URLReplaceParams commonUrlReplaceParams() {
        return new URLReplaceParams.Builder()
                .setClickBean(mClickBean)
                .setTS(System.currentTimeMillis() / 1000 + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .build();
    }

    static ObjectAnimator tada(View view, float shakeFactor) {
        return JYRewardVideoActivity.tada(view, shakeFactor);
    }

    /** The video player of this screen: a MediaPlayer that can be muted. */
    static class Player {
        private MediaPlayer mediaPlayer;

        long getCurrentPosition() {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        }

        void setMute(boolean mute) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
            }
        }

        void pause() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        void start() {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }

        void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
