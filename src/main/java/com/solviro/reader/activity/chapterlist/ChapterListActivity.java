/*
 * Hosts the chapter list screen: it inflates the layout, puts one ChapterListFragment into its
 * container and makes the toolbar back image go back.
 */
package com.solviro.reader.activity.chapterlist;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ChapterListActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_list);
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment itself, so adding only when
        // none is found keeps a single instance.
        if (manager.findFragmentById(R.id.fragment_chapter_list) == null) {
            manager.beginTransaction().add(R.id.fragment_chapter_list,
                    new ChapterListFragment()).commitAllowingStateLoss();
        }
        setupGoback();
    }
}
