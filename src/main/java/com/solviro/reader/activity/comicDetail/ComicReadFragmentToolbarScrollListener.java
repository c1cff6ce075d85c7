/*
 * Unlike ComicReadFragmentChapterScrollListener, it loads no chapters. It passes false to
 * showOrHideToolbar on every scroll step, whatever the direction or distance.
 */
package com.solviro.reader.activity.comicDetail;

import android.support.v7.widget.RecyclerView;

/**
 * Hides the toolbars on any scroll movement.
 */
class ComicReadFragmentToolbarScrollListener extends RecyclerView.OnScrollListener {
    final ComicReadFragment fragment;

    ComicReadFragmentToolbarScrollListener(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.fragment.showOrHideToolbar(false);
    }
}
