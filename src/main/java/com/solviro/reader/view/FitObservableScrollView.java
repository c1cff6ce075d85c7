/*
 * Forwards each scroll offset change from ScrollView's own onScrollChanged to one optional
 * listener.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position changes.
 */
public class FitObservableScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public interface OnScrollChangedListener {
        void onScrollChanged(FitObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public FitObservableScrollView(Context context) {
        super(context);
    }

    public FitObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Runs after the ScrollView has updated, with the new offsets first and the old ones
        // after; it fires for programmatic scrolls as well as touch ones, and with a null listener
        // nothing is reported.
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
