/*
 * Shows a book list screen. Its title comes from the "title" extra and falls back to the book_list
 * string. Its content fragment depends on the "showTop" extra: BookListTopFrame when true,
 * otherwise BookListSortFrame.newInstance(2, null). The fragment is kept in listFrame so that a
 * back press is offered to it before the activity handles it.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class BookListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private BaseNetListFragment listFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        if (StringUtil.strIsNull(title)) {
            title = getString(R.string.book_list);
        }
        setToolBarHeight(root, toolbar, title);
        boolean isShowTop = getIntent().getBooleanExtra("showTop", false);

        // A fragment already in the container is reused, so listFrame always refers to whatever is
        // attached there.
        listFrame = (BaseNetListFragment) getSupportFragmentManager().findFragmentById(R.id.book_list);
        if (listFrame == null) {
            listFrame = isShowTop ? new BookListTopFrame() : BookListSortFrame.newInstance(2, null);
            getSupportFragmentManager().beginTransaction().add(R.id.book_list, listFrame).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the fragment's onBack returns true it has consumed the press and the event
            // stops here. Otherwise the default key handling runs.
            if (listFrame != null && listFrame.onBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
