/*
 * Feeds one shelf section to a vlayout DelegateAdapter as a four-column grid of compact book
 * cells, each showing a cover and title, with 18 dp margins on both sides. The constructor and
 * setData parse the shelf into bookList. Every position gets the same view type and layout.
 * onBindViewHolder fills each cell and tags it with its Book, which ViewAdapter16ClickListener
 * passes on to onShelfViewClickListener.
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

import java.util.List;

/**
 * 4书籍栏布局
 */
public class ViewAdapter16 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BaseShelf baseShelf;
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // No span lookup is set, so each book takes one of the four columns; for example, eight
        // books fill two full rows.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, 18));
        return gridLayoutHelper;
    }

    public ViewAdapter16(Context context, BaseShelf baseShelf,OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener=onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    /**
     * The same list is cleared and refilled, so a null parse leaves the section empty;
     * notifyDataSetChanged then rebinds the grid.
     */
    public void setData(BaseShelf mBaseShelf) {
        baseShelf = mBaseShelf;
        bookList.clear();
        List<Book> dataList = BookUtils.ParseBookListFromJsonArray(mBaseShelf);
        if (dataList != null) {
            bookList.addAll(dataList);
        }

        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is not consulted, because getItemViewType returns the same value for every
        // position.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_four_column_item, parent, false);
        view.setOnClickListener(new ViewAdapter16ClickListener(this, view));

        return new ViewHolder1(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1) {
            Book book = bookList.get(position);
            if (book == null) {
                return;
            }
            ViewHolder1 vh = (ViewHolder1) holder;
            // The click listener sends this tag, so it is reset on each bind and a recycled cell
            // reports the book it now shows.
            vh.itemView.setTag(book);
            vh.bookName.setText(book.bookName);
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, vh.bookCover, ImageLoaderOptUtils.getBookCoverOpt());
        }


    }

    @Override
    public int getItemCount() {

        // A null list counts as zero items.
        return bookList == null ? 0 : bookList.size();
    }


    @Override
    public int getItemViewType(int position) {

        return 16;
    }


    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName;

        public ViewHolder1(View itemView) {
            super(itemView);
            bookCover = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
        }

    }



}
