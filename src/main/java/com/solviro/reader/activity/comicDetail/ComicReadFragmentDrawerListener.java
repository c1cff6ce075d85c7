/*
 * Ties the reader's drawer to the toolbars and the lock mode. Any slide hides the toolbars,
 * opening unlocks the drawer so it can be swiped shut, and closing locks it again, so a swipe
 * cannot open it.
 */
package com.solviro.reader.activity.comicDetail;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Keeps the drawer locked except while it is open. Once open, it can be swiped shut.
 */
class ComicReadFragmentDrawerListener implements DrawerLayout.DrawerListener {
    final ComicReadFragment fragment;

    ComicReadFragmentDrawerListener(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.support.v4.widget.DrawerLayout.DrawerListener
    public void onDrawerSlide(View drawerView, float slideOffset) {
        this.fragment.showOrHideToolbar(false);
    }

    @Override // android.support.v4.widget.DrawerLayout.DrawerListener
    public void onDrawerOpened(View drawerView) {
        // A clickable drawer view consumes taps on its empty areas, so they do not reach the
        // reading list underneath.
        drawerView.setClickable(true);
        // 0 is unlocked and 1 is locked closed.
        this.fragment.drawerLayout.setDrawerLockMode(0);
    }

    @Override // android.support.v4.widget.DrawerLayout.DrawerListener
    public void onDrawerClosed(View drawerView) {
        this.fragment.drawerLayout.setDrawerLockMode(1);
    }

    @Override // android.support.v4.widget.DrawerLayout.DrawerListener
    public void onDrawerStateChanged(int newState) {
    }
}
