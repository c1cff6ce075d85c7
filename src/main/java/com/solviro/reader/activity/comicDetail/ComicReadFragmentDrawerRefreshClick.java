/*
 * The spinner is shown before the request starts, so the drawer shows progress at once. The retry
 * listener makes the same getChapterListData call without it.
 */
package com.solviro.reader.activity.comicDetail;

import android.view.View;

/**
 * Refresh button in the drawer. It shows the drawer spinner and fetches the chapter list again.
 */
class ComicReadFragmentDrawerRefreshClick implements View.OnClickListener {
    final ComicReadFragment fragment;

    ComicReadFragmentDrawerRefreshClick(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.fragment.showLoadingViewDrawer();
        this.fragment.getChapterListData();
    }
}
