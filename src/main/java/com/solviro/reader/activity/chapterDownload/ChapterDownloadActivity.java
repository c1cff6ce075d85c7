/*
 * Hosts the chapter download screen: it inflates the activity layout and ensures a single
 * ChapterDownloadFragment sits in the fragment container.
 */
package com.solviro.reader.activity.chapterDownload;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ChapterDownloadActivity extends BaseFragmentActivity {
    private ChapterDownloadFragment chapterDownloadFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_download);
        chapterDownloadFragment = (ChapterDownloadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chapter_download);
        // After recreation the fragment manager restores the previous fragment, so a new one is
        // added only when none is found; this avoids stacking duplicates.
        if (chapterDownloadFragment == null) {
            chapterDownloadFragment = new ChapterDownloadFragment();
            getSupportFragmentManager().beginTransaction().add(
                    R.id.fragment_chapter_download, chapterDownloadFragment)
                    .commitAllowingStateLoss();
        }
    }
}
