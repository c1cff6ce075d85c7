/*
 * DrawerLayout that stays out of touch handling while its left drawer is locked closed and shut,
 * so every gesture reaches the reading content. In any other state, touches go through
 * DrawerLayout's normal intercepting.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 阅读页的目录抽屉。锁定关闭时(LOCK_MODE_LOCKED_CLOSED)不拦截触摸，
 * 翻页手势全部交给阅读页；目录只能通过菜单打开。
 */
public class ChapterDrawerLayout extends DrawerLayout {

    public ChapterDrawerLayout(Context context) {
        super(context);
    }

    public ChapterDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both conditions must hold. If the drawer has been opened from code while locked, events
        // still go through DrawerLayout's own handling.
        if (getDrawerLockMode(android.view.Gravity.LEFT) == LOCK_MODE_LOCKED_CLOSED && !isDrawerOpen(android.view.Gravity.LEFT)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
