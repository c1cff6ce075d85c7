/*
 * Stand-in for the modified daimajia slider library (com.daimajia.slider.library) that the app was built
 * against. The served com.daimajia.slider:library 1.1.5 lacks getAdapterItemCount(), a public recoverCycle()
 * and addOnPageChangeListener(ViewPager.OnPageChangeListener), so this small replacement holds only what the
 * app calls.
 */
package com.daimajia.slider.library.Animations;

import android.view.View;

/**
 * Animation that SliderLayout runs on a page's own views when the selected page changes.
 */
public interface BaseAnimationInterface {

    /** The page that was selected is being left. */
    void onPageLeave(View page);

    /** The page has just become the selected one. */
    void onPageShown(View page);
}
