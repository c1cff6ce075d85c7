/*
 * Shows recommended books as one home-list row that scrolls sideways. Books are parsed from the
 * shelf into bookList, both at construction and again in setData. Each bind builds a new
 * BookRecyclerAdapter from that list and puts it on the row's inner RecyclerView. Taps on an inner
 * book go straight to the host's shelf listener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * 27 推荐书库，占一行，左右滑动
 */
public class ViewAdapter27 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Never null: a null parse result leaves it empty, and setData clears it before refilling.
     */
    private List<Book> bookList = new ArrayList<>();
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter27(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        // The parse result may be null, so it is checked before copying.
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
    }

    public void setData(BaseShelf baseShelf) {
        // Cleared first, so books from an earlier shelf never stay behind new ones.
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
        // The outer row redraws, and that bind gives the inner list a new adapter holding the
        // current books.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder27(LayoutInflater.from(context).inflate(R.layout.layout_adapter_27, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder27 holder27 = (ViewHolder27) holder;
        // A fresh inner adapter per bind, so the row always shows the current list.
        BookRecyclerAdapter adapter = new BookRecyclerAdapter(context, R.layout.shelf_item_gallery_4);
        adapter.setOnBookClickListener(new BookRecyclerAdapter.OnBookClickListener() {
            @Override
            public void onClick(View bookView, Book book) {
                // Passes the tapped Book from the inner list to the host unchanged.
                onShelfViewClickListener.onBookViewItemClick(book);
            }
        });
        adapter.addAllBook(bookList);
        holder27.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // The whole shelf fits in one outer item; the book count lives in the inner adapter.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A unique type keeps the shared view pool from mixing this holder up with other sections.
        return 27;
    }

    class ViewHolder27 extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        public ViewHolder27(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_recommend_books);
            // Set once per holder, so later binds only swap the adapter and keep the horizontal
            // layout.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
