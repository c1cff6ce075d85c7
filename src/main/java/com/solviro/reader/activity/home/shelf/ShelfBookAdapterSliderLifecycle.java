/*
 * Connects the home activity's lifecycle callbacks to one banner slider. Only resume and stop act,
 * and only when a slider was given.
 */
package com.solviro.reader.activity.home.shelf;

import com.daimajia.slider.library.SliderLayout;
import com.solviro.reader.activity.home.HomeActivity;

/**
 * Ties the banner slider's auto-cycle to the home activity: cycling stops on stop and restarts on
 * resume. Destroy and pause do nothing.
 */
class ShelfBookAdapterSliderLifecycle implements HomeActivity.OnActivityListener {
    final ShelfBookAdapter adapter;
    final SliderLayout slider;

    ShelfBookAdapterSliderLifecycle(ShelfBookAdapter adapter, SliderLayout layout) {
        this.adapter = adapter;
        this.slider = layout;
    }

    /**
     * Left empty, so this listener keeps no cycling state that would need cleanup when the
     * activity is destroyed.
     */
    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {
        if (slider != null) {
            // Both calls are made in this order on every resume, after stop has halted cycling.
            slider.startAutoCycle();
            // Restarts cycling after the activity returns.
            slider.recoverCycle();
        }
    }

    @Override
    public void onActivityStop() {
        // Stopping here keeps the slider from advancing pages while the activity is not visible.
        if (slider != null) {
            slider.stopAutoCycle();
        }
    }
}
