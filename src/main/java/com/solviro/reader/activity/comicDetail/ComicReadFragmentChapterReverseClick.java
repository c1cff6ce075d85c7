/*
 * Toggles the drawer's chapter order. chapterList is reversed and the adapter redrawn, and the
 * flipped isChapterReversed flag picks the matching sort icon.
 */
package com.solviro.reader.activity.comicDetail;

import android.view.View;

import com.solviro.reader.R;

import java.util.Collections;

/**
 * Reverses the chapter list in place and switches the sort icon to match. Running it twice
 * restores the original order.
 */
class ComicReadFragmentChapterReverseClick implements View.OnClickListener {
    final ComicReadFragment fragment;

    ComicReadFragmentChapterReverseClick(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The list is reversed in place, so the position the item click listener receives indexes
        // the reversed order and still finds the tapped chapter.
        Collections.reverse(this.fragment.chapterList);
        this.fragment.chapterAdapter.notifyDataSetChanged();
        // The flag flips after every reversal, so it always matches the list's order: true shows
        // chapter_list_desc2 and false shows chapter_list_desc.
        this.fragment.isChapterReversed = !this.fragment.isChapterReversed;
        if (this.fragment.isChapterReversed) {
            this.fragment.button_reverse.setImageResource(R.drawable.chapter_list_desc2);
        } else {
            this.fragment.button_reverse.setImageResource(R.drawable.chapter_list_desc);
        }
    }
}
