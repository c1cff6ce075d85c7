/*
 * Handles the close button. Once the countdown reads "0" or the skip view is gone
 * (CompletionListener hides it at the end), the activity just finishes, with no close callbacks.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.app.AlertDialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final JYRewardVideoActivity activity;

    CloseClickListener(final JYRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.skip_view.getText().toString().equals("0")
                || activity.skip_view.getVisibility() == View.GONE) {
            activity.finish();
        } else {
            // The video is paused first so it does not play behind the dialog; the dialog text
            // says "Notice" and "Watch the full video to get the reward", and it cannot be
            // cancelled, so the user must pick continue or close.
            activity.suspendVideo();
            final AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("观看完视频，可获得奖励")
                    .setPositiveButton("继续观看", new ContinueDialogListener(this))
                    .setNegativeButton("关闭广告", new CloseAdDialogListener(this))
                    .setCancelable(false);
            dialog.show();
        }
    }
}
