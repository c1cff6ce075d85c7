/*
 * Lists finished books one per row, each with a cover, a title, an author, an intro, a category
 * and a status label. Books are parsed from the shelf into bookList at construction and in
 * setData, and each row binds one book. The row view keeps its bound Book in its tag, and the
 * click listener set at creation reads that tag to tell the host which book was tapped. The
 * vlayout helper adds a left margin and a one-pixel divider between rows.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 35 完本 竖着：每行一本，带封面、书名、作者、简介和分类
 */
public class ViewAdapter35 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Never null: a null parse result leaves it empty.
     */
    private List<Book> bookList = new ArrayList<>();
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter35(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
    }

    public void setData(BaseShelf baseShelf) {
        // Cleared before refilling, so a shorter new shelf leaves no old rows behind.
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Only a left margin of 18 dp is set, so rows reach the right edge.
        linearLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        // The divider height is given in pixels, not dp, so it stays one pixel on every screen.
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_one_column_item, parent, false);
        // Created once per view; the tag set at bind time tells it which book to report, which
        // keeps recycled rows correct.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Book book = (Book) view.getTag();
                // Taps on a view that has never been bound carry no tag and are ignored.
                if (book == null) return;
                onShelfViewClickListener.onBookViewItemClick(book);
            }
        });
        return new ViewHolder35(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book book = bookList.get(position);
        if (book == null) return;
        ViewHolder35 holder35 = (ViewHolder35) holder;
        // The tag must match the shown book, since the click listener relies on it.
        holder35.itemView.setTag(book);
        holder35.bookNameView.setText(book.bookName);
        // Concatenating with an empty string makes the argument a String for setText.
        holder35.authorView.setText("" + book.authorName);
        holder35.introView.setText(book.content);
        holder35.sortView.setText(book.sort);
        // Both labels are made visible on every bind, whatever the layout's or a recycled holder's
        // earlier visibility.
        holder35.sortView.setVisibility(View.VISIBLE);
        holder35.finishView.setVisibility(View.VISIBLE);
        // The finished flag picks between the two status labels.
        holder35.finishView.setText(book.finished ? "完结" : "连载中");
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder35.bookImage, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        // One row per parsed book.
        return bookList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A type of its own, so this section's holders are never reused elsewhere.
        return 35;
    }

    class ViewHolder35 extends RecyclerView.ViewHolder {
        ImageView bookImage;
        TextView bookNameView, authorView, introView, sortView, finishView;

        public ViewHolder35(View itemView) {
            super(itemView);
            bookImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookNameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.author);
            introView = (TextView) itemView.findViewById(R.id.introduce);
            sortView = (TextView) itemView.findViewById(R.id.tv_sort);
            finishView = (TextView) itemView.findViewById(R.id.tv_finish);
        }
    }
}
