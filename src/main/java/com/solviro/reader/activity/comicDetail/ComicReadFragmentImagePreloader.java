/*
 * Prefetches a chapter's page images with one LoadImageService start per url, for indices 0 to
 * imageCount - 1 of imageArray. The fragment supplies both the count and the array, and its
 * activity serves as the context for every intent. With a count of 0, nothing starts.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.service.LoadImageService;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;

/**
 * Starts LoadImageService for each page image, but only on Wi-Fi. The loop stops as soon as the
 * fragment is detached.
 */
class ComicReadFragmentImagePreloader implements Runnable {
    final ComicReadFragment fragment;
    final JSONArray imageArray;
    final int imageCount;

    ComicReadFragmentImagePreloader(ComicReadFragment comicReadFragment, int count, JSONArray array) {
        this.fragment = comicReadFragment;
        this.imageCount = count;
        this.imageArray = array;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Off Wi-Fi the method does nothing at all, so no page is preloaded and there is no
        // fallback.
        if (ReaderApplication.getInstance().isWifiConnected()) {
            // The getActivity() check runs again on each pass, because the fragment can be
            // detached during the loop.
            for (int i = 0; i < this.imageCount && this.fragment.getActivity() != null; i++) {
                Intent intent = new Intent(this.fragment.getActivity(), LoadImageService.class);
                // Each intent carries a single url under the imgUrl extra. Every startService call
                // delivers its own intent to the one service.
                intent.putExtra("imgUrl", JsonUtil.getString(this.imageArray, i));
                this.fragment.getActivity().startService(intent);
            }
        }
    }
}
