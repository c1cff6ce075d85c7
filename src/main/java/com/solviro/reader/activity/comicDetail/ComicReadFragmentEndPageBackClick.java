/*
 * Back button on the end recommendation page, which the chapter scroll listener shows when there
 * is no next chapter. A click hides that page through the fragment.
 */
package com.solviro.reader.activity.comicDetail;

import android.view.View;

class ComicReadFragmentEndPageBackClick implements View.OnClickListener {
    final ComicReadFragment fragment;

    ComicReadFragmentEndPageBackClick(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.fragment.hideEndRecommendPageLayout();
    }
}
