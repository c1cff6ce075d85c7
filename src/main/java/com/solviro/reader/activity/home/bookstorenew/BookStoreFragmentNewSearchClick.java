/*
 * Click listener for the store toolbar's search button; it starts SearchActivity from the fragment
 * with no extras.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Intent;
import android.view.View;

import com.solviro.reader.activity.home.sort.SearchActivity;

/**
 * Toolbar search button: opens the search screen.
 */
class BookStoreFragmentNewSearchClick implements View.OnClickListener {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewSearchClick(BookStoreFragmentNew bsfn) {
        fragment = bsfn;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        fragment.startActivity(intent);
    }
}
