/*
 * Runs after the network notice has been shown, to slide it back out. The read_top_out animation
 * is attached before the view is hidden.
 */
package com.solviro.reader.activity.comicDetail;

import android.view.animation.AnimationUtils;

import com.solviro.reader.R;

/**
 * Hides the network notice two seconds after it was shown. The isAdded check skips this when the
 * fragment has already been detached.
 */
class ComicReadFragmentNetworkToastHide implements Runnable {
    final ComicReadFragment fragment;

    ComicReadFragmentNetworkToastHide(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.fragment.isAdded()) {
            this.fragment.networkToastView.setAnimation(AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.read_top_out));
            // 4 is View.INVISIBLE, so the notice keeps its layout space and
            // ComicReadFragmentNetworkToastShow only has to set it back to 0.
            this.fragment.networkToastView.setVisibility(4);
        }
    }
}
