/*
 * Applies the same two settings from both constructors, so a shelf built in code and one inflated
 * from XML behave alike.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for a one-row shelf of covers inside a scrolling page: it leaves vertical scrolls
 * to the page and draws its items into its padding; the caller sets the layout manager and the
 * padding that fits the number of covers.
 */
public class AutofitRecyclerView extends RecyclerView {

    public AutofitRecyclerView(Context context) {
        super(context);
        init();
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With nested scrolling off, its scrolls are not passed to a nested-scrolling parent; with
        // clipToPadding off, items stay drawn while they move through the padding.
        setNestedScrollingEnabled(false);
        setClipToPadding(false);
    }
}
