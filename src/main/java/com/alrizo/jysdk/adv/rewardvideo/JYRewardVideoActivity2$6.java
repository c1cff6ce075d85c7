package com.alrizo.jysdk.adv.rewardvideo;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class JYRewardVideoActivity2$6 implements View.OnTouchListener {
    final /* synthetic */ JYRewardVideoActivity2 this$0;

    JYRewardVideoActivity2$6(JYRewardVideoActivity2 activity) {
        this.this$0 = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.this$0.mClickBean.setEventDown(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
                this.this$0.mClickBean.setEventUp(motionEvent);
                break;
        }
        // Returning false leaves the event unconsumed, so the click listener still fires.
        return false;
    }
}
