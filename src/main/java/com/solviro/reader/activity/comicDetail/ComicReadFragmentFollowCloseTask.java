/*
 * Posted by ComicReadFragmentFollowClick and reaches the fragment through that listener's field.
 */
package com.solviro.reader.activity.comicDetail;

/**
 * Closes the reader after a delay, which gives the follow request time to be sent.
 */
class ComicReadFragmentFollowCloseTask implements Runnable {
    final ComicReadFragmentFollowClick listener;

    ComicReadFragmentFollowCloseTask(ComicReadFragmentFollowClick followListener) {
        this.listener = followListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The fragment may be detached by the time the delay ends, so finish is skipped when
        // getActivity returns null.
        if (this.listener.fragment.getActivity() != null) {
            this.listener.fragment.getActivity().finish();
        }
    }
}
