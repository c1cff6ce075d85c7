/*
 * Holds its own book list, which grows only through addAllBook. onBindViewHolder fills each row's
 * cover and name, and the adapter itself is every row's click listener, forwarding the tagged Book
 * to the registered OnBookClickListener.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of shelf books, each row inflated from the item layout given to the constructor. A row
 * carries its Book as a tag so that clicks can pass it on.
 */
public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private static final String TAG = "BookRecyclerAdapter";
    /**
     * Guards only addAllBook, so two callers cannot interleave reading the size with appending.
     */
    private final Object lock = new Object();
    private int itemResId;
    private OnBookClickListener onBookClickListener = null;
    List<Book> books = new ArrayList<>();

    public BookRecyclerAdapter(Context context, int itemResId) {
        this.itemResId = itemResId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
        // A single listener serves all rows, and each row is told apart by its tag.
        view.setOnClickListener(this);
        return new BookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.logd(TAG, "onBindViewHolder=" + position);
        Book book = books.get(position);
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        // When showImage is false, no network load starts and the default cover is set, which also
        // clears a recycled row's old cover.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, bookViewHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            bookViewHolder.imageView.setImageResource(R.drawable.default_cover);
        }
        bookViewHolder.bookName.setText(book.bookName);
        // onClick reads the book back from this tag, so it is set on every bind.
        bookViewHolder.itemView.setTag(book);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Appends books and notifies only the new range; returns false when nothing was added.
     */
    public boolean addAllBook(List<Book> list) {
        synchronized (lock) {
            int size = books.size();
            if (books.addAll(list)) {
                // The new range starts at the old size. Example: with 10 books, adding 5 inserts
                // positions 10 to 14.
                notifyItemRangeInserted(size, list.size());
                return true;
            }
            // An empty list leaves books unchanged, so addAll returns false and no notification is
            // sent.
            return false;
        }
    }

    public void setOnBookClickListener(OnBookClickListener listener) {
        // Only one listener is kept at a time. A later call replaces it, and null stops
        // forwarding.
        this.onBookClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (onBookClickListener != null) {
            onBookClickListener.onClick(v, (Book) v.getTag());
        }
    }

    // 书籍点击事件
    public interface OnBookClickListener {
        void onClick(View bookView, Book book);
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView bookName;

        BookViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
        }
    }
}
