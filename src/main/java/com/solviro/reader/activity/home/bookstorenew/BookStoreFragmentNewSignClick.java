/*
 * Picks one of three screens in a fixed order: an announced activity page comes before sign-in,
 * and sign-in needs a logged-in user.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.intentutils.ActivityUtils;

/**
 * Sign icon: while an activity page was announced by BookStoreFragmentNewLocalReceiver it opens
 * that page; otherwise it opens sign-in, or login for a logged-out user.
 */
class BookStoreFragmentNewSignClick implements View.OnClickListener {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewSignClick(BookStoreFragmentNew bsfn) {
        fragment = bsfn;
    }

    @Override
    public void onClick(View view) {
        // Null and empty both count as no announced page.
        if (!TextUtils.isEmpty(fragment.activityUrl)) {
            Intent intent = new Intent(fragment.getActivity(), LotteryActivity.class);
            intent.putExtra("loadUrl", fragment.activityUrl);
            fragment.startActivity(intent);
        } else if (ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(fragment.getActivity(), SignIndexActivity.class);
            fragment.startActivity(intent);
        } else {
            // A logged-out user is still passed through logout(true) before the login screen
            // opens, with request code 0.
            ReaderApplication.getInstance().logout(true);
            ActivityUtils.goLoginActivity(fragment.getActivity(), 0);
        }
    }
}
