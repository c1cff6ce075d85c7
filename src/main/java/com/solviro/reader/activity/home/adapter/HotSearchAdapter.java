/*
 * Shows a ranked list of books, each row with its 1-based rank and book name; tapping a row opens
 * that book's detail screen. Binding stores the row's Book as the view tag, and the one listener
 * shared by all rows reads it back to get the bookId, so a row can only be clicked after it has
 * been bound.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.util.Book;

import java.util.List;

/**
 * 热门搜索：排名加书名，点击打开书籍详情
 */
public class HotSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * The constructor keeps the caller's list, and bindData changes it in place, so the caller
     * sees the new contents and the list must be modifiable.
     */
    private List<Book> books;

    public HotSearchAdapter(Context context, List<Book> books) {
        this.context = context;
        this.books = books;
    }

    /**
     * 用新的热门书籍替换列表
     */
    public void bindData(List<Book> list) {
        // Clearing before adding replaces the rows rather than appending to them, and
        // notifyDataSetChanged then redraws every row.
        books.clear();
        books.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_search, parent, false);
        view.setOnClickListener(this);
        return new HotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book book = books.get(position);
        HotViewHolder hotViewHolder = (HotViewHolder) holder;
        // The rank is position plus one, so the first row shows 1.
        hotViewHolder.index.setText(String.valueOf(position + 1));
        hotViewHolder.bookName.setText(book.bookName);
        // The tag is how onClick finds the book, since one listener serves every row.
        hotViewHolder.itemView.setTag(book);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onClick(View v) {
        Book book = (Book) v.getTag();
        Intent intent = new Intent(context, BookDetailActivity.class);
        // Only the bookId extra is sent to the detail screen.
        intent.putExtra("bookId", book.bookId);
        context.startActivity(intent);
    }

    /**
     * Looks the two text views up once per inflated row, so binding does not search the view tree
     * again.
     */
    class HotViewHolder extends RecyclerView.ViewHolder {
        TextView index;
        TextView bookName;

        HotViewHolder(View itemView) {
            super(itemView);
            index = (TextView) itemView.findViewById(R.id.tv_hot_index);
            bookName = (TextView) itemView.findViewById(R.id.tv_hot_book_name);
        }
    }
}
