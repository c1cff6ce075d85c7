/*
 * Hosts the chapter list screen: it sets the layout, adds a ComicChapterFragment to the
 * fragment_chapter container only when none is attached yet, and sets up the back control.
 */
package com.solviro.reader.activity.comicDetail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ComicChapterActivity extends BaseFragmentActivity {

    private ComicChapterFragment comicChapterFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_chapter);

        comicChapterFragment = (ComicChapterFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chapter);
        // A restored activity already holds the fragment, and adding it again would stack a second
        // copy.
        if (comicChapterFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_chapter, new ComicChapterFragment()).commitAllowingStateLoss();
        }
        setupGoback();
    }
}
