/*
 * A tap in the drawer's chapter list makes the tapped row's id the current chapter, then getData
 * loads that chapter into an emptied page list and the drawer closes. ComicReadFragment holds all
 * the state; this listener only reads and sets it.
 */
package com.solviro.reader.activity.comicDetail;

import android.view.View;
import android.widget.AdapterView;

import com.solviro.reader.util.JsonUtil;

/**
 * Jumps to the chapter that was tapped, clearing the loaded pages first so the list holds only the
 * new chapter.
 */
class ComicReadFragmentChapterItemClick implements AdapterView.OnItemClickListener {
    final ComicReadFragment fragment;

    ComicReadFragmentChapterItemClick(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is read before the reset, because the reset clears the page list but not
        // chapterList.
        this.fragment.currChapterId = JsonUtil.getInt(this.fragment.chapterList.get(position), "id");
        this.fragment.resetChapterList();
        // getData reads no chapter id from its arguments, so currChapterId must already be set.
        // Mode 0 differs from the append (1) and prepend (-1) modes that the scroll listener uses.
        this.fragment.getData(0, -1, false);
        if (this.fragment.isDrawerOpen()) {
            this.fragment.closeDrawer();
        }
    }
}
