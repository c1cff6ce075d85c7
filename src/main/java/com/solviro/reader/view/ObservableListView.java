/*
 * Hooks its own AbsListView scroll listener in init and turns each onScroll into a pixel offset.
 * Row heights are cached as rows become visible, so the rows above the screen can be summed later.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that reports how far its content has scrolled, in pixels from the top of the first
 * row (header views included).
 */
public class ObservableListView extends ListView {

    private OnScrollChangedListener onScrollChangedListener;
    /** Heights of the rows seen so far, by adapter position. */
    private final SparseIntArray childHeights = new SparseIntArray();
    private int lastScrollY = -1;

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableListView view, int scrollY);
    }

    public ObservableListView(Context context) {
        super(context);
        init();
    }

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Calling the inherited setOnScrollListener with an AbsListView listener replaces this one
        // and stops the reports; the public method here is a separate overload.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                dispatchScrollChanged(firstVisibleItem);
            }
        });
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    private void dispatchScrollChanged(int firstVisibleItem) {
        if (onScrollChangedListener == null || getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            childHeights.put(firstVisibleItem + i, getChildAt(i).getHeight());
        }
        View first = getChildAt(0);
        int scrollY = -first.getTop();
        for (int position = 0; position < firstVisibleItem; position++) {
            // Rows never seen are assumed to be as tall as the first visible row; with rows 0 and
            // 1 seen at 100 and 120 and row 2 on top at -30, scrollY is 30+100+120 = 250.
            scrollY += childHeights.get(position, first.getHeight());
        }
        // Only changes are reported; starting at -1 makes the first computed value go out.
        if (scrollY != lastScrollY) {
            lastScrollY = scrollY;
            onScrollChangedListener.onScrollChanged(this, scrollY);
        }
    }
}
