package com.solviro.reader.activity.comicDetail;

import android.view.View;

class ComicReadFragment$10 implements View.OnClickListener {
    final ComicReadFragment fragment;

    ComicReadFragment$10(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.fragment.hideEndRecommendPageLayout();
    }
}
