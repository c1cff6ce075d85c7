/*
 * A ViewPager with no behaviour of its own: both constructors pass straight to ViewPager, so
 * paging and adapters work exactly as in the support library.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Plain pager for the shelf's recommended books; the shelf fragments only declare it.
 */
public class SimpleBookViewPager extends ViewPager {

    public SimpleBookViewPager(Context context) {
        super(context);
    }

    public SimpleBookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
