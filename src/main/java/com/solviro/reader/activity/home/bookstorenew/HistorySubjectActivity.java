/*
 * Activity that shows the history-subject fragment in the shared fragment-host layout, under a
 * fixed toolbar title.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 历史专题: hosts HistorySubjectFragment.
 */
public class HistorySubjectActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_fragment_host);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "历史专题", false);
        // The null check keeps a fragment the system restored after recreation, instead of adding
        // a second copy on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_screens_fragment) == null) {
            // commitAllowingStateLoss lets the add go through even after state was saved, but the
            // add can then be lost on restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_screens_fragment, new HistorySubjectFragment())
                    .commitAllowingStateLoss();
        }
    }
}
