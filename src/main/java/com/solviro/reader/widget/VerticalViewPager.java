/*
 * Reuses ViewPager's horizontal paging for vertical swipes. Every touch is remapped so that a
 * vertical drag looks horizontal to ViewPager, and a page transformer moves each page from its
 * horizontal slot to the matching vertical one.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages are stacked top to bottom and turned by vertical swipes. Pages are moved
 * into place by a page transformer; touches are handed to the ViewPager with x and y swapped.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Undo the horizontal slide and slide by the same amount vertically instead.
                page.setTranslationX(page.getWidth() * -position);
                // ViewPager gives the next page position 1, one width to the right; shifting it
                // back by that width and down by one height puts it directly below the current
                // page.
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Swaps the x and y of the event, scaled to this view's size.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            // A zero size would divide by zero, so before layout the event passes through
            // unchanged.
            return ev;
        }
        // Maps each axis by its fraction of the view: on a 1080x1920 view, a touch at (108, 1920)
        // becomes (1080, 192).
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original point, so child views get real coordinates
        // when ViewPager does not intercept.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
