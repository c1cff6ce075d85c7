/*
 * Countdown stored by the fragment as youngDialogTimer; cancelling it first, as the open button
 * does, keeps the dialog up past its time limit.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.CountDownTimer;

/**
 * Auto-dismiss timer for the teen dialog; it does no work per tick and only closes the dialog at
 * the end.
 */
class BookStoreFragmentNewYoungDialogTimer extends CountDownTimer {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewYoungDialogTimer(BookStoreFragmentNew bsfn, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = bsfn;
    }

    @Override
    public void onTick(long l) {
    }

    @Override
    public void onFinish() {
        if (fragment.youngDialog != null) {
            fragment.youngDialog.dismiss();
        }
    }
}
