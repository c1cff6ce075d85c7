/*
 * RecyclerView that turns touches into reader gestures through a GestureDetector. A single tap
 * either advances the dialogue or shows the top bar, a long press toggles auto reading, and
 * dragging back toward earlier items also shows the top bar. Each gesture is reported through its
 * own listener, and a listener left unset makes its gesture do nothing. Ordinary scrolling keeps
 * working, because every event goes to the detector and then to RecyclerView.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 对话列表：单击前进一句，长按开关自动阅读，点击中间区域或向上翻看时唤出顶部栏。
 * 列表被禁用（封面、引导显示时）不响应这些手势。
 */
public class HookedRecyclerView extends RecyclerView {
    private onSimpleClickListener simpleClickListener;
    private onLongClickListener longClickListener;
    private onScrollTopListener scrollTopListener;
    private GestureDetector gestureDetector;

    public HookedRecyclerView(Context context) {
        this(context, null);
    }

    public HookedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HookedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 中间三分之一区域唤出顶部栏，其余位置前进一句
                boolean middle = e.getX() > getWidth() / 3 && e.getX() < getWidth() * 2 / 3
                        && e.getY() > getHeight() / 3 && e.getY() < getHeight() * 2 / 3;
                // Example: in a 900x1500 view, a tap at (450, 750) lies inside 300..600 and
                // 500..1000 and shows the top bar; a tap at (100, 750) advances. The bounds are
                // strict, so a tap exactly at 300 advances.
                if (middle) {
                    if (scrollTopListener != null) {
                        scrollTopListener.showTopBar();
                    }
                } else if (simpleClickListener != null) {
                    simpleClickListener.updateListView();
                }
                // Returning true marks the tap as handled for the detector only; the same event
                // still reaches super.onTouchEvent.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.longClickAutoRead();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A disabled list consumes every touch, so neither gestures nor scrolling take place.
        if (!isEnabled()) {
            return true;
        }
        // The detector sees each event first, then RecyclerView gets the same event for scrolling.
        gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // 用户手指下拉翻看前面的对话
        if (dy < 0 && getScrollState() == SCROLL_STATE_DRAGGING && scrollTopListener != null) {
            // dy < 0 means the content moved toward earlier items; the dragging check keeps flings
            // and scrolls made in code from showing the bar.
            scrollTopListener.showTopBar();
        }
    }

    public void setOnSimpleClickListener(onSimpleClickListener listener) {
        this.simpleClickListener = listener;
    }

    public void setonLongClickListener(onLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setOnScrollTopListener(onScrollTopListener listener) {
        this.scrollTopListener = listener;
    }

    // 单击：前进一句
    public interface onSimpleClickListener {
        void updateListView();
    }

    // 长按：开启或暂停自动阅读
    public interface onLongClickListener {
        void longClickAutoRead();
    }

    // 唤出顶部栏
    public interface onScrollTopListener {
        void showTopBar();
    }
}
