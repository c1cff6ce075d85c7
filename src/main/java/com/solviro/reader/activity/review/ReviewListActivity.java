/*
 * Hosts ReviewListFragment in a single container. The toolbar title comes from the "bookName"
 * extra, and the same name is passed to the fragment as an argument.
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 书评列表 of the "bookId" extra, titled by "bookName": hosts ReviewListFragment.
 */
public class ReviewListActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screens_fragment_host);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra("bookName"), false);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty; otherwise two lists would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.layout_screens_fragment) == null) {
            // The fragment reads "bookId" from this intent itself.
            ReviewListFragment fragment = new ReviewListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bookName", getIntent().getStringExtra("bookName"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_screens_fragment, fragment)
                    .commitAllowingStateLoss();
        }
    }
}
