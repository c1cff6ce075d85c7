/*
 * Stand-in for the modified daimajia slider library (com.daimajia.slider.library) that the app was built
 * against. The served com.daimajia.slider:library 1.1.5 lacks getAdapterItemCount(), a public recoverCycle()
 * and addOnPageChangeListener(ViewPager.OnPageChangeListener), so this small replacement holds only what the
 * app calls.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;

/**
 * A page that shows its image with the description in a dark bar along the bottom.
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Built in code with no loading bar, unlike the library's TextSliderView, which inflates a
        // layout holding one.
        FrameLayout page = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView descriptionView = new TextView(getContext());
        int padding = Math.round(8 * getContext().getResources().getDisplayMetrics().density);
        descriptionView.setPadding(padding, padding, padding, padding);
        descriptionView.setBackgroundColor(0x77000000);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setSingleLine(true);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        descriptionView.setText(getDescription());
        descriptionView.setTag(DescriptionAnimation.DESCRIPTION_TAG);
        page.addView(descriptionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        bindEventAndShow(page, imageView);
        return page;
    }
}
