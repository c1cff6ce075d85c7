/*
 * Stand-in for the modified daimajia slider library (com.daimajia.slider.library) that the app was built
 * against. The served com.daimajia.slider:library 1.1.5 lacks getAdapterItemCount(), a public recoverCycle()
 * and addOnPageChangeListener(ViewPager.OnPageChangeListener), so this small replacement holds only what the
 * app calls.
 */
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of round dots, one per page of the pager; the dot of the current page has the selected colour.
 */
public class PagerIndicator extends LinearLayout {

    private ViewPager mPager;
    private int mSelectedColor = Color.WHITE;
    private int mUnselectedColor = 0x80FFFFFF;

    public PagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Follows the pager: dots are rebuilt when its pages change and recoloured when one is selected. */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // A pager without an adapter fails here with a NullPointerException; the library checks
        // first and throws an IllegalStateException.
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuildDots();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
        rebuildDots();
    }

    public void setDefaultIndicatorColor(int selectedColor, int unselectedColor) {
        mSelectedColor = selectedColor;
        mUnselectedColor = unselectedColor;
        updateDots();
    }

    private void rebuildDots() {
        removeAllViews();
        int count = mPager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(6 * density);
        int margin = Math.round(3 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        updateDots();
    }

    private void updateDots() {
        int current = mPager == null ? -1 : mPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == current ? mSelectedColor : mUnselectedColor);
            getChildAt(i).setBackground(drawable);
        }
    }
}
