/*
 * FrameLayout that hosts a single IPagerNavigator view and forwards the pager's three scroll
 * callbacks to it, doing nothing while no navigator is set. setNavigator swaps the child view and
 * then tells the navigator it is attached, which is when the navigator builds its content.
 */
package com.solviro.reader.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solviro.reader.widget.magicindicator.abs.IPagerNavigator;

/**
 * Tab strip host: holds one navigator view and passes the pager's scroll events to it.
 */
public class MagicIndicator extends FrameLayout {
    /**
     * Null until setNavigator is called. Each forwarding method checks it, so pager events that
     * arrive before then are dropped.
     */
    private IPagerNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }

    public IPagerNavigator getNavigator() {
        return mNavigator;
    }

    /**
     * Replaces the shown navigator; a navigator is expected to be a View.
     */
    public void setNavigator(IPagerNavigator navigator) {
        // Setting the same navigator again returns early, so its views are not rebuilt.
        if (mNavigator == navigator) {
            return;
        }
        mNavigator = navigator;
        removeAllViews();
        // A navigator that is not a View is still kept for forwarding, but it is never shown and
        // never told it was attached.
        if (mNavigator instanceof View) {
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView((View) mNavigator, lp);
            mNavigator.onAttachToMagicIndicator();
        }
    }
}
