/*
 * Stand-in for the modified daimajia slider library (com.daimajia.slider.library) that the app was built
 * against. The served com.daimajia.slider:library 1.1.5 lacks getAdapterItemCount(), a public recoverCycle()
 * and addOnPageChangeListener(ViewPager.OnPageChangeListener), so this small replacement holds only what the
 * app calls.
 */
package com.daimajia.slider.library.Animations;

import android.view.View;

/**
 * Slides the description bar of a page up into view when the page is shown, and hides it when the page is
 * left. Pages without a description (tagged DESCRIPTION_TAG) are left alone.
 */
public class DescriptionAnimation implements BaseAnimationInterface {

    /** Tag of the description view inside a slider page. */
    public static final String DESCRIPTION_TAG = "slider_description";

    @Override
    public void onPageLeave(View page) {
        // This stub finds the bar by tag, while the library looks it up by its layout id, so a
        // page is animated only if it carries this tag.
        View description = page.findViewWithTag(DESCRIPTION_TAG);
        if (description != null) {
            description.animate().cancel();
            description.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageShown(View page) {
        View description = page.findViewWithTag(DESCRIPTION_TAG);
        if (description != null) {
            description.setVisibility(View.VISIBLE);
            description.setTranslationY(description.getHeight());
            description.animate().translationY(0).setDuration(400).start();
        }
    }
}
