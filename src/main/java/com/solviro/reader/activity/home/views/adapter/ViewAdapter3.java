/*
 * Shows a shelf as a grid of book cells, four to a row, each with a cover and a title. Books are
 * parsed from the shelf into bookList at construction and on setData. The vlayout helper sets the
 * columns and spacing. Each bound cell keeps its Book in the view tag, and the click listener
 * reads that tag at tap time.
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
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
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
 * 3 每行四本，带封面和书名
 */
public class ViewAdapter3 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Never null: it starts empty, and a null parse adds nothing.
     */
    private List<Book> bookList = new ArrayList<>();
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter3(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
    }

    public void setData(BaseShelf baseShelf) {
        // Emptied before the new shelf is parsed, so only its books are shown.
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four columns; the number of rows follows from getItemCount, for example 10 books give 3
        // rows.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        // With auto expand off, a last row with fewer than four books keeps normal column widths
        // instead of stretching.
        gridLayoutHelper.setAutoExpand(false);
        // The 18 dp side margins and the 10 dp gap between columns are turned into pixels for the
        // current screen.
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, 18));
        gridLayoutHelper.setHGap(DensityUtil.dip2px(context, 10));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_list_book_item_h, parent, false);
        // One listener per view for its whole life; it reads the book from the tag, so recycled
        // views open the book they show now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Book book = (Book) view.getTag();
                // A view that has never been bound has no tag, and its taps are ignored.
                if (book == null) return;
                onShelfViewClickListener.onBookViewItemClick(book);
            }
        });
        return new ViewHolder3(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book book = bookList.get(position);
        if (book == null) return;
        ViewHolder3 holder3 = (ViewHolder3) holder;
        // Must be set before the tap can happen, since the listener relies on it.
        holder3.itemView.setTag(book);
        holder3.bookNameView.setText(book.bookName);
        // Loading goes through the shared ImageLoader with the common book-cover options.
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder3.bookImage, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        // One grid cell per book in the list.
        return bookList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 is shared by every cell of this grid and differs from the other sections' types.
        return 3;
    }

    class ViewHolder3 extends RecyclerView.ViewHolder {
        ImageView bookImage;
        TextView bookNameView;

        public ViewHolder3(View itemView) {
            super(itemView);
            bookImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookNameView = (TextView) itemView.findViewById(R.id.book_name);
        }
    }
}
