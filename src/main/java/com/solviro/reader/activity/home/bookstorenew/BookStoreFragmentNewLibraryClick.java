/*
 * Click listener for the store toolbar's library button; each tap starts a new classify screen
 * from the fragment.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.bookclassify.BookClassifyDetialActivity;

/**
 * Toolbar library button: opens the classify screen, passing "书库" as sortName.
 */
class BookStoreFragmentNewLibraryClick implements View.OnClickListener {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewLibraryClick(BookStoreFragmentNew bsfn) {
        fragment = bsfn;
    }

    @Override
    public void onClick(View view) {
        //跳转分类
        Intent intent = new Intent(fragment.getActivity(), BookClassifyDetialActivity.class);
        // The classify screen gets only this title as sortName; no category id is sent.
        intent.putExtra("sortName", "书库");
        fragment.startActivity(intent);
    }
}
