/*
 * Click listener that always opens the same fixed page through ActivityUtils.showWeb, passing an
 * empty string as the last argument; the only thing it reads from the fragment is its activity.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.view.View;

import com.solviro.reader.mvp.intentutils.ActivityUtils;

/**
 * Click action set by showSpecialButton; opens a fixed web page in the app's web screen.
 */
class BookStoreFragmentNewSpecialClick implements View.OnClickListener {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewSpecialClick(BookStoreFragmentNew bsfn) {
        fragment = bsfn;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.showWeb(fragment.getActivity(), "https://apk1.bookapp.example/page/wldhb", "");
    }
}
