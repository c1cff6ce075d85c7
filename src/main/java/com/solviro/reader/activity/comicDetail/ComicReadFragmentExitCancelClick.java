/*
 * Acts as a dialog button listener. finish() ends the host activity at once, with no follow
 * request and no further prompt, and ignores which button index was passed.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.DialogInterface;

/**
 * Cancel button of the exit dialog. It closes the reader without following the comic.
 */
class ComicReadFragmentExitCancelClick implements DialogInterface.OnClickListener {
    final ComicReadFragment fragment;

    ComicReadFragmentExitCancelClick(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.getActivity().finish();
    }
}
