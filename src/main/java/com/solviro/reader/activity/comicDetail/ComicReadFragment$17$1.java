package com.solviro.reader.activity.comicDetail;

/**
 * Closes the reader after a delay, which gives the follow request time to be sent.
 */
class ComicReadFragment$17$1 implements Runnable {
    final ComicReadFragment$17 listener;

    ComicReadFragment$17$1(ComicReadFragment$17 followListener) {
        this.listener = followListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.listener.fragment.getActivity() != null) {
            this.listener.fragment.getActivity().finish();
        }
    }
}
