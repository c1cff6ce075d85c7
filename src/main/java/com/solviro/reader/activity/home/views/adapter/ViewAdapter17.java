/*
 * Feeds one shelf section to a vlayout DelegateAdapter as a four-column grid. The first three
 * books each fill a full row with cover, author, introduction and status, and later books sit four
 * per row with cover and title. The constructor and setData parse the shelf into bookList.
 * getItemViewType chooses the layout by position, onCreateViewHolder inflates it with a click
 * listener, and onBindViewHolder fills it and tags the row with its Book.
 * ViewAdapter17SpanSizeLookup sets the width and getItemViewType sets the layout, so both must
 * agree on the first three positions.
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
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 3+4 书籍布局
 */
public class ViewAdapter17 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private BaseShelf baseShelf;
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // With seven books, offsets 0, 1 and 2 span four columns, each on its own row, and books 3
        // to 6 share one row. Auto-expand is off, so a partly filled last row is not stretched
        // across the grid.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setSpanSizeLookup(new ViewAdapter17SpanSizeLookup(this));
        return gridLayoutHelper;
    }

    public ViewAdapter17(Context context, BaseShelf baseShelf,OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener=onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    /**
     * The same list is cleared and refilled; a null parse leaves the section empty, and
     * notifyDataSetChanged rebinds every row.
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
        // Type 1 gets the detailed single-book layout; any other value, here 6, gets the
        // four-column cell. Each listener keeps its own view, and binding keeps that view's tag
        // current.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_one_column_item, parent, false);
            view.setOnClickListener(new ViewAdapter17OneColumnClickListener(this, view));

            return new ViewHolder1(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_four_column_item, parent, false);
            view.setOnClickListener(new ViewAdapter17FourColumnClickListener(this, view));

            return new ViewHolder2(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1) {
            Book book = bookList.get(position);
            if (book == null) {
                return;
            }
            ViewHolder1 vh = (ViewHolder1) holder;
            // The click listener sends this tag, so it is reset on each bind for recycled rows.
            vh.itemView.setTag(book);
            vh.bookName.setText(book.bookName);
            vh.author.setText("" + book.authorName);
            vh.introduce.setText(book.content);
            // Made visible on every bind, regardless of the layout's default.
            vh.sort.setVisibility(View.VISIBLE);
            vh.sort.setText(book.sort);
            vh.finishState.setVisibility(View.VISIBLE);
            vh.finishState.setText(book.finished ? "完结" : "连载中");
            // The serial label is shown or hidden only for the site type checked here; for other
            // site types it keeps its layout default.
            if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                vh.serial.setVisibility(book.finished ? View.GONE : View.VISIBLE);
            }
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, vh.bookCover, ImageLoaderOptUtils.getBookCoverOpt());
        } else if (holder instanceof ViewHolder2) {
            Book book = bookList.get(position);
            if (book == null) {
                return;
            }
            ViewHolder2 vh = (ViewHolder2) holder;
            vh.itemView.setTag(book);
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, vh.bookCover, ImageLoaderOptUtils.getBookCoverOpt());
            vh.bookName.setText(book.bookName);
        }


    }

    @Override
    public int getItemCount() {

        // A null list is treated as an empty section.
        return bookList == null ? 0 : bookList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 get the detailed layout, and from position 3 on the type is 6. Changing
        // the 3 here needs the same change in ViewAdapter17SpanSizeLookup, or a detailed row would
        // be squeezed into one column.
        if (position < 3) {
            return 1;
        } else {
            return 6;
        }

    }


    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName;
        TextView author;
        TextView introduce;
        TextView sort;
        TextView finishState;
        TextView serial;

        public ViewHolder1(View itemView) {
            super(itemView);
            bookCover = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            author = (TextView) itemView.findViewById(R.id.author);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
            sort = (TextView) itemView.findViewById(R.id.tv_sort);
            finishState = (TextView) itemView.findViewById(R.id.tv_finish);
            serial = (TextView) itemView.findViewById(R.id.tv_serial);
        }

    }

    /**
     * Holder for the compact cell; it uses the same book_img and book_name ids as the detailed
     * holder.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName;

        public ViewHolder2(View itemView) {
            super(itemView);
            bookCover = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }



}
