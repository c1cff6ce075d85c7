package com.solviro.reader.activity.comicDetail;

import android.content.DialogInterface;

/**
 * Cancel button of the exit dialog. It closes the reader without following the comic.
 */
class ComicReadFragment$18 implements DialogInterface.OnClickListener {
    final ComicReadFragment fragment;

    ComicReadFragment$18(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.getActivity().finish();
    }
}
