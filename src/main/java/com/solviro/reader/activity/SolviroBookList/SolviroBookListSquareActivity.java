/*
 * Shows the book list square as a vertical RecyclerView of two fixed entries, item types 1001 and
 * 1002, and sends every tap to a screen. Row taps go through the adapter's
 * OnSquareItemClickListener, which is this activity, so the item click listener and the adapter's
 * own click paths all end in the three callbacks below. The "我的书单" text opens the create-or-edit
 * screen; either row opens the list detail screen.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.entry.BookListSquareEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 书单广场: the hot block and a row of book lists (BookListSquareNewAdapter), with "我的书单"
 * leading to creating or editing a list. The square has no data source yet, so the rows are
 * the adapter's own layouts.
 */
public class SolviroBookListSquareActivity extends BaseFragmentActivity implements BookListSquareNewAdapter.OnSquareItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_square);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "书单广场");
        findViewById(R.id.tv_my_book_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyBookListClick();
            }
        });

        // Each entry carries only an item type; the click handler below treats 1001 as the
        // today's-recommendation row and anything else as a book row.
        List<MultiItemEntity> entries = new ArrayList<>();
        entries.add(new BookListSquareEntry(1001));
        entries.add(new BookListSquareEntry(1002));
        BookListSquareNewAdapter adapter = new BookListSquareNewAdapter(entries);
        // Must be set before any tap: the item click handler reads it back through
        // getOnSquareItemClickListener and calls it without a null check.
        adapter.setOnSquareItemClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                BookListSquareNewAdapter squareAdapter = (BookListSquareNewAdapter) a;
                // Example: tapping the entry of type 1001 calls onRecommendedTodayClick; the 1002
                // entry, or any other type, calls onBookClick.
                if (((MultiItemEntity) a.getItem(position)).getItemType() == 1001) {
                    squareAdapter.getOnSquareItemClickListener().onRecommendedTodayClick();
                } else {
                    squareAdapter.getOnSquareItemClickListener().onBookClick();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_book_list_square);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onMyBookListClick() {
        startActivity(new Intent(this, CreateOrEditBookListActivity.class));
    }

    @Override
    public void onBookClick() {
        startActivity(new Intent(this, BookListDetialActivity.class));
    }

    @Override
    public void onRecommendedTodayClick() {
        // Both book paths open the same detail screen, without extras.
        startActivity(new Intent(this, BookListDetialActivity.class));
    }
}
