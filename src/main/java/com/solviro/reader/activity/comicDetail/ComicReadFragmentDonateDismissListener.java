/*
 * backgroundAlpha takes the window alpha as a fraction, and 1.0 is fully opaque. This listener
 * runs on every dismissal, whether by outside tap, back key or code.
 */
package com.solviro.reader.activity.comicDetail;

import android.widget.PopupWindow;

/**
 * Restores full window opacity when the donate popup closes.
 */
class ComicReadFragmentDonateDismissListener implements PopupWindow.OnDismissListener {
    final ComicReadFragment fragment;

    ComicReadFragmentDonateDismissListener(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        this.fragment.backgroundAlpha(1.0f);
    }
}
