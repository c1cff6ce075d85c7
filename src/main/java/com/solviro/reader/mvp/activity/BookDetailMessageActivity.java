/*
 * Converts the string id to the int extra the base screen reads, then defers everything else to
 * BookDetailActivity.
 */
package com.solviro.reader.mvp.activity;

import android.os.Bundle;

import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.util.StringUtil;

/**
 * Book detail opened with the book id as the string extra "_id"; shown by BookDetailActivity,
 * whose fragments read the int extra "bookId".
 */
public class BookDetailMessageActivity extends BookDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Has to run before super.onCreate, because the base class and its fragments read "bookId"
        // while they are being created.
        getIntent().putExtra("bookId", StringUtil.str2Int(getIntent().getStringExtra("_id")));
        super.onCreate(savedInstanceState);
    }
}
