/*
 * Watches every touch in dispatchTouchEvent before ViewPager handles it, and always passes the
 * event on so paging still works. A down event records its start point and stops the parent from
 * intercepting. A mostly vertical move, an up or a cancel hands control back. An up that stayed
 * within the touch slop on both axes is reported as a tap on the current page.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * ViewPager for banners inside scrolling lists: it keeps its horizontal swipes from the parent
 * list and reports a tap (a touch that did not move) as a single touch.
 */
public class DisViewpager extends ViewPager {

    private OnSingleTouchListener onSingleTouchListener;
    private float downX;
    private float downY;
    /**
     * The system touch slop, scaled for screen density: how far a finger may move before the touch
     * counts as a drag.
     */
    private final int touchSlop;

    /**
     * Tap on the pager. Implement either method: the one with the page gets the view and the
     * index of the page tapped, and by default calls the one without.
     */
    public interface OnSingleTouchListener {
        default void onSingleTouch() {
        }

        default void onSingleTouch(View v, int index) {
            onSingleTouch();
        }
    }

    public DisViewpager(Context context) {
        this(context, null);
    }

    public DisViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Keep the swipe from the list or page around the pager.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A mainly vertical move belongs to the parent again.
                if (Math.abs(ev.getY() - downY) > touchSlop && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                // With a slop of 8, for example, a touch that drifted 3px across and 2px down
                // still counts as a tap.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                        && onSingleTouchListener != null) {
                    onSingleTouchListener.onSingleTouch(this, getCurrentItem());
                }
                // Released after every up so the next gesture starts with the parent free to
                // intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
