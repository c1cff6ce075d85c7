/*
 * Click handler for the skip or close button. When the countdown has reached 0 or the skip view is
 * gone, it notifies the listener and closes at once. Otherwise it pauses the video and asks the
 * user to confirm.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.app.AlertDialog;
import android.view.View;

class JYRewardVideoActivity2$4 implements View.OnClickListener {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$4(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        // The check compares the countdown text as a string, so only the exact text "0" counts as
        // finished.
        if (this.activity.skip_view.getText().toString().equals("0") || this.activity.skip_view.getVisibility() == View.GONE) {
            if (JYRewardVideo.mListener != null) {
                JYRewardVideo.mListener.onADClose();
            }
            this.activity.finish();
        }
        else {
            this.activity.pauseVideo();
            // The dialog reads "Notice" and says the reward comes after watching the video. It
            // cannot be cancelled, so the user must pick "Continue watching" or "Close ad".
            new AlertDialog.Builder(this.activity).setTitle("提示").setMessage("观看完视频，可获得奖励").setPositiveButton("继续观看", new JYRewardVideoActivity2$4$2(this)).setNegativeButton("关闭广告", new JYRewardVideoActivity2$4$1(this)).setCancelable(false).show();
        }
    }
}
