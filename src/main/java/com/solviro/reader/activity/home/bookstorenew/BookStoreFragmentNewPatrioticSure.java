/*
 * Confirm listener for the patriotic dialog. It holds both the fragment and the dialog so that one
 * callback can change the page and close the dialog.
 */
package com.solviro.reader.activity.home.bookstorenew;

import com.solviro.reader.activity.home.patriotic.PatrioticFragment;
import com.solviro.reader.activity.home.views.HomeShelfDialog;

/**
 * Patriotic dialog confirm: switches to the PatrioticFragment tab, then closes the dialog.
 */
class BookStoreFragmentNewPatrioticSure implements HomeShelfDialog.SureListener {
    final BookStoreFragmentNew fragment;
    final HomeShelfDialog dialog;

    BookStoreFragmentNewPatrioticSure(BookStoreFragmentNew bsfn, HomeShelfDialog homeShelfDialog) {
        fragment = bsfn;
        dialog = homeShelfDialog;
    }

    @Override
    public void onSure() {
        fragment.setCurrentPage(PatrioticFragment.class);
        dialog.dismiss();
    }
}
