/*
 * Shows the comic home screen: it inflates the shared layout, sizes the toolbar with the title
 * "漫画", and puts a ComicBookFragment into the fragment container.
 */
package com.solviro.reader.activity.home.comic;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 漫画首页
 */

public class ComicActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "漫画");

        // After recreation the fragment manager has already restored the fragment, so this check
        // keeps a second copy from being added on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, new ComicBookFragment()).commitAllowingStateLoss();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

}
