/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.rewardvideo;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrizo.jysdk.R;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.MD5;
import com.google.gson.Gson;

/**
 * Full-screen player of one rewarded video bid. onCreate wires each view to a listener class that
 * receives this activity, loads the app icon on the pool and points the VideoView at the cached
 * file. From then on the listeners drive playback, the countdown and the end card through the
 * shared fields below.
 */
public class JYRewardVideoActivity extends Activity {
    /** The bid whose video plays, as JSON. */
    static final String EXTRA_BID = "bid";
    /**
     * Parsed from the EXTRA_BID JSON in onCreate and read from here by everything else in the
     * activity.
     */
    AdvBean.SeatbidBean.BidBean bidBean;
    /**
     * commonUrlReplaceParams passes this same object to every report it builds, so each report
     * carries whatever coordinates it holds at that moment, which are -999 until set.
     */
    ClickBean mClickBean = new ClickBean();
    TextView skip_view;
    View btn_close;
    View jy_video_reward_bar;
    View jy_video_end;
    View jy_btn_volume;
    View mprogress;
    View tv_video_end_click;
    ImageView icon_iv;
    ImageView jy_video_end_reward_ad_icon;
    VideoView videoView;
    MediaPlayer mmediaPlayer;
    /**
     * Starts true, so the video begins with sound unless a listener changes it.
     */
    boolean mVolumeOn = true;
    boolean videoError;
    /**
     * Once true, continueVideo no longer restarts playback.
     */
    boolean isVideoFinish;
    /**
     * Position in milliseconds, saved by suspendVideo and sought back to by continueVideo. It is 0
     * until the first pause, so resuming before any pause starts from the beginning.
     */
    int pointPlay;
    int videoReallyDuration;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jy_activity_reward_video);
        // Needs the extra set by JYRewardVideo.showAD: Gson gives null for a missing string, and
        // bidBean is read right below.
        bidBean = new Gson().fromJson(getIntent().getStringExtra(EXTRA_BID), AdvBean.SeatbidBean.BidBean.class);
        videoView = (VideoView) findViewById(R.id.jy_video_view);
        mprogress = findViewById(R.id.jy_progress);
        skip_view = (TextView) findViewById(R.id.skip_view);
        jy_btn_volume = findViewById(R.id.jy_btn_volume);
        btn_close = findViewById(R.id.btn_close);
        jy_video_reward_bar = findViewById(R.id.jy_video_reward_bar);
        icon_iv = (ImageView) findViewById(R.id.icon_iv);
        jy_video_end = findViewById(R.id.jy_video_end);
        jy_video_end_reward_ad_icon = (ImageView) findViewById(R.id.jy_video_end_reward_ad_icon);
        tv_video_end_click = findViewById(R.id.tv_video_end_click);
        // Each listener class receives this activity and works on its fields; all of them are
        // attached before the video path is set.
        videoView.setOnPreparedListener(new PrepareListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        videoView.setOnClickListener(new ClickAreaListener(this));
        // The reward bar and the end-card text use the same two listener classes, so both respond
        // to touches and taps in the same way.
        jy_video_reward_bar.setOnTouchListener(new ControlTouchListener(this));
        jy_video_reward_bar.setOnClickListener(new AdClickListener(this));
        tv_video_end_click.setOnTouchListener(new ControlTouchListener(this));
        tv_video_end_click.setOnClickListener(new AdClickListener(this));
        jy_btn_volume.setOnClickListener(new VolumeToggleListener(this));
        btn_close.setOnClickListener(new CloseClickListener(this));
        // The icon loads on the pool, so it may arrive after the video has already started.
        ThreadPoolSingleton.getInstance().addTask(new IconLoadTask(this));
        // the file JYRewardVideoLoadTask cached
        videoView.setVideoPath(FileManager.getCacheFile(MD5.getMD5Str(bidBean.getVideo().getUrl()) + ".mp4").getPath());
    }

    @Override
    protected void onDestroy() {
        // A CountDownTimer keeps ticking until it is cancelled, and this one holds the activity
        // through CountDownListener, so it is stopped here before the activity goes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Restarts the countdown, cancelling any older timer first so that two never tick at once. For
     * example, seconds = 15 gives a 15000 ms timer ticking every 1000 ms, and the 15 is also
     * passed to CountDownListener; the L keeps the product a long.
     */
    void startTimer(int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownListener(this, seconds * 1000L, 1000, seconds).start();
    }

    void suspendVideo() {
        // Does nothing unless the video is playing, so a second call cannot overwrite the saved
        // position.
        if (videoView != null && videoView.isPlaying()) {
            pointPlay = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    void continueVideo() {
        // After the video has finished this does nothing, so coming back to the screen does not
        // replay it; otherwise playback restarts from pointPlay.
        if (videoView != null && !isVideoFinish) {
            videoView.seekTo(pointPlay);
            videoView.start();
        }
    }

    /**
     * Same time macros as JYRewardVideo's version plus the touch coordinates. A new params object
     * is built on each call, so its timestamps are those of the moment of the call.
     */
    URLReplaceParams commonUrlReplaceParams() {
        return new URLReplaceParams.Builder()
                .setClickBean(mClickBean)
                .setTS(System.currentTimeMillis() / 1000 + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .build();
    }

    /** Pulse-and-shake animation of the end-card button. */
    static ObjectAnimator tada(View view, float shakeFactor) {
        // Over 1000 ms the scale dips to 0.9 in the first fifth, rises to 1.1 from 0.3 and holds
        // there until 0.9 of the time, then returns to 1.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        // The rotation swings between -3 and +3 degrees times shakeFactor and ends at 0; for
        // example, shakeFactor 2 swings between -6 and +6 degrees.
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -3f * shakeFactor), Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor), Keyframe.ofFloat(.4f, -3f * shakeFactor), Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor), Keyframe.ofFloat(.7f, 3f * shakeFactor), Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor), Keyframe.ofFloat(1f, 0f));
        // Returns the animator without starting it; the caller starts it and sets any repeat.
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(1000);
    }
}
