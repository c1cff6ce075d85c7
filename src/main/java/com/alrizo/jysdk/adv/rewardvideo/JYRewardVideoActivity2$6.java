/*
 * Touch listener that stores a touch's down and up events in the activity's shared click bean. The
 * click handlers later read that bean when they build the URL replace parameters.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class JYRewardVideoActivity2$6 implements View.OnTouchListener {
    final /* synthetic */ JYRewardVideoActivity2 activity;

    JYRewardVideoActivity2$6(JYRewardVideoActivity2 activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.activity.mClickBean.setEventDown(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
                this.activity.mClickBean.setEventUp(motionEvent);
                break;
        }
        // Returning false lets the event go on to the view's own click handling, so recording a
        // touch never blocks the click.
        return false;
    }
}
