/*
 * Hosts a BookMoreFragment in R.id.book_list under a toolbar titled from the "title" extra. The
 * fragment reads its list address from this activity's intent, so both depend on the same
 * launching intent.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class BookMoreActivity extends BaseFragmentActivity {
    private BookMoreFragment listFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_more_list);
        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        // The window title falls back to the book_list string when the extra is empty.
        // setToolBarHeight below still receives the raw extra, which may be null or blank.
        if (StringUtil.strIsNull(title)) setTitle(R.string.book_list);
        else setTitle(title);
        setToolBarHeight(root, toolbar, title);
        listFrame =(BookMoreFragment)getSupportFragmentManager().findFragmentById(R.id.book_list);
        // A new fragment is created only when the container is empty, so an attached one is kept.
        if (listFrame == null) {
            listFrame = new BookMoreFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.book_list, listFrame).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
