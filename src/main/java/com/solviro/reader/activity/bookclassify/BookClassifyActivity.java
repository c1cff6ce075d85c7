/*
 * Shows the book category screen: it sets the layout, titles the toolbar "分类", hides the clean
 * icon and attaches one BookClassifyFragment to the container.
 */
package com.solviro.reader.activity.bookclassify;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.fragment.BookClassifyFragment;

public class BookClassifyActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_classify);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "分类");
        // 8 is View.GONE, so the clean icon is removed from the layout rather than just made
        // invisible.
        findViewById(R.id.img_clean).setVisibility(8);
        // After a recreation the fragment manager restores the earlier fragment into the
        // container, so adding only when it is empty avoids stacking a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            BookClassifyFragment bookClassifyFragment = new BookClassifyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, bookClassifyFragment).commit();
        }
    }
}
