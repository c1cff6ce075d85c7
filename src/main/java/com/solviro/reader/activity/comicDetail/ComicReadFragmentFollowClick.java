/*
 * Sends a follow and closes the reader in two steps. This listener starts the request, and
 * ComicReadFragmentFollowCloseTask, posted on the fragment's handler, later finishes the activity.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.DialogInterface;

import com.solviro.reader.R;

/**
 * Follow button of the exit dialog. Without a login the user goes to the login screen. Otherwise
 * the follow request is sent and the reader closes one second later.
 */
class ComicReadFragmentFollowClick implements DialogInterface.OnClickListener {
    final ComicReadFragment fragment;

    ComicReadFragmentFollowClick(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        if (!this.fragment.isLogin()) {
            this.fragment.showToast(R.string.login_before_follow);
            // REQUEST_CODE_LOGIN_FOLLOW marks a login that was started from this follow button.
            this.fragment.forceLogOutAndToLoginKeepBookMark(ComicReadFragment.REQUEST_CODE_LOGIN_FOLLOW);
            return;
        }
        this.fragment.loading();
        this.fragment.sendLikeData(0);
        // The close is timed, a fixed 1000 ms, and does not wait for the request's reply.
        this.fragment.handler.postDelayed(new ComicReadFragmentFollowCloseTask(this), 1000L);
    }
}
