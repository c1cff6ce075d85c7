/*
 * Records the down and up touch events on the video view into activity.mClickBean, so click
 * reports include where the user touched.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final JYRewardVideoActivity activity;

    VideoTouchListener(JYRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.mClickBean.setEventDown(event);
                break;
            case MotionEvent.ACTION_UP:
                activity.mClickBean.setEventUp(event);
                break;
            default:
                break;
        }
        // Returning false lets the event continue, so the click listener still runs.
        return false;
    }
}
