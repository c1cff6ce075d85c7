/*
 * Holds its fragment and delegates to getChapterListData, the same call the drawer refresh button
 * makes, but without showing the drawer spinner first.
 */
package com.solviro.reader.activity.comicDetail;

import android.view.View;

/**
 * Tapping the chapter list error view fetches the list again.
 */
class ComicReadFragmentChapterListRetryClick implements View.OnClickListener {
    final ComicReadFragment fragment;

    ComicReadFragmentChapterListRetryClick(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.fragment.getChapterListData();
    }
}
