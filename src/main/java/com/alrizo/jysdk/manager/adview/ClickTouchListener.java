/*
 * Copies the down and up touch events of a view into a shared ClickBean so they can be read when
 * the click is handled, and never consumes the touch.
 */
package com.alrizo.jysdk.manager.adview;

import android.view.MotionEvent;
import android.view.View;

import com.alrizo.jysdk.bean.ClickBean;

final class ClickTouchListener implements View.OnTouchListener {
    final ClickBean mClickBean;

    ClickTouchListener(ClickBean mClickBean) {
        this.mClickBean = mClickBean;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mClickBean.setEventDown(event);
                break;
            case MotionEvent.ACTION_UP:
                mClickBean.setEventUp(event);
                break;
        }
        // Returning false lets the view's normal click handling still run after the events are
        // stored.
        return false;
    }
}
