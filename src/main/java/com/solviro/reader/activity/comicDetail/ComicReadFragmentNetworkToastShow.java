/*
 * Pairs with ComicReadFragmentNetworkToastHide. This runnable makes the notice visible and slides
 * it in with read_top_in.
 */
package com.solviro.reader.activity.comicDetail;

import android.view.animation.AnimationUtils;

import com.solviro.reader.R;

/**
 * Shows the network notice with a slide-in animation. The isAdded check skips this when the
 * fragment has already been detached.
 */
class ComicReadFragmentNetworkToastShow implements Runnable {
    final ComicReadFragment fragment;

    ComicReadFragmentNetworkToastShow(ComicReadFragment comicReadFragment) {
        this.fragment = comicReadFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.fragment.isAdded()) {
            // 0 is View.VISIBLE. Here the view is shown before the animation is set, the reverse
            // of the order the hide task uses.
            this.fragment.networkToastView.setVisibility(0);
            this.fragment.networkToastView.setAnimation(AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.read_top_in));
        }
    }
}
