/*
 * ListView measured to the height of all its rows, so it can sit inside another scrolling view and
 * leave scrolling to that parent. Only measuring changes; adapters and clicks work as in a plain
 * ListView.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that does not scroll by itself: it measures tall enough for all its rows, so it can sit
 * inside another scrolling list.
 */
public class DisScrollListView extends ListView {

    public DisScrollListView(Context context) {
        super(context);
    }

    public DisScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced with AT_MOST and the largest size a
        // MeasureSpec can hold (Integer.MAX_VALUE >> 2, which leaves the two mode bits free). This
        // makes ListView add up every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
