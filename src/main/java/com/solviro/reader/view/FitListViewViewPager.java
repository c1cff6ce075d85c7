/*
 * Adds nothing but the two constructors, so all measuring and paging come from
 * WrapHeightViewPager.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager placed in a ListView header: as tall as its tallest page, since a header cannot give it a
 * height of its own.
 */
public class FitListViewViewPager extends WrapHeightViewPager {

    public FitListViewViewPager(Context context) {
        super(context);
    }

    public FitListViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
