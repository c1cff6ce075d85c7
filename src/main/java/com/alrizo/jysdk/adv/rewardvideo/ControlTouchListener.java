/*
 * Records the down and up touch events of a control view into activity.mClickBean, so a later
 * click report carries the touch coordinates.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchListener implements View.OnTouchListener {
    final JYRewardVideoActivity activity;

    ControlTouchListener(JYRewardVideoActivity activity) {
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
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
