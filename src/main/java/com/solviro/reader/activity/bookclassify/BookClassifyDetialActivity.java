/*
 * Shows the books of one category: the toolbar title comes from the "sortName" extra. A
 * BookLibrarySortFragment is created only when the container is empty, and it gets the category id
 * and name as arguments.
 */
package com.solviro.reader.activity.bookclassify;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.BookLibrarySortFragment;

public class BookClassifyDetialActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), getIntent().getStringExtra("sortName"));
        findViewById(R.id.img_clean).setVisibility(8);
        // This check only passes on a fresh start, because a restored activity already has the
        // fragment back in the container with its saved arguments.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            Fragment bookClassifyFragment = new BookLibrarySortFragment();
            if (getIntent() != null) {
                // The fragment reads "sortId" and "sortName" from its arguments rather than from
                // the activity's intent, so both extras are copied across here.
                Bundle bundle = new Bundle();
                bundle.putString("sortId", getIntent().getStringExtra("sortId"));
                bundle.putString("sortName", getIntent().getStringExtra("sortName"));
                bookClassifyFragment.setArguments(bundle);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, bookClassifyFragment).commit();
        }
    }
}
