/*
 * Feeds one shelf section to a vlayout DelegateAdapter as a two-column grid. The first book fills
 * a full-width row with its cover, author, introduction and status, and later books sit two per
 * row with cover, title and click count. The constructor and setData parse the shelf into
 * bookList. getItemViewType picks the layout for each position, onCreateViewHolder inflates it
 * with a click listener, and onBindViewHolder fills it and tags the row with its Book. The
 * listener classes read that tag and the package-visible onShelfViewClickListener to report
 * clicks.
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
import com.solviro.reader.util.NumberUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 1+2书籍布局
 */
public class ViewAdapter15 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both to inflate item layouts and to turn the 18 dp grid margin into pixels.
     */
    private Context context;
    private BaseShelf baseShelf;
    /**
     * Books in display order; an adapter position is used directly as an index into this list, and
     * setData refills this same instance rather than replacing it.
     */
    private List<Book> bookList;
    /**
     * Package-visible so the click listener classes can read it at click time; it may be null,
     * which they check first.
     */
    OnShelfViewClickListener onShelfViewClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns: the span lookup gives offset 0 a span of 2, so it takes a whole row, and
        // each later book takes a span of 1, giving two books per row.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        gridLayoutHelper.setSpanSizeLookup(new ViewAdapter15SpanSizeLookup(this));
        return gridLayoutHelper;
    }
    public ViewAdapter15( Context context, BaseShelf baseShelf,OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener=onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf mBaseShelf) {
        // The list is cleared before parsing, so a null parse leaves the section with zero items;
        // notifyDataSetChanged then rebinds every visible row.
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
        // Only type 1 gets the detailed single-book layout; any other value, here 15, gets the
        // compact item. Each view gets its own listener holding that view, so a click reads the
        // tag set during binding.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_one_column_item, parent, false);
            view.setOnClickListener(new ViewAdapter15OneColumnClickListener(this, view));

            return new ViewHolder1(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_two_column_item, parent, false);
            view.setOnClickListener(new ViewAdapter15TwoColumnClickListener(this, view));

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
            // The click listener sends this tag, so it is reset on every bind and a recycled row
            // reports the book it now shows.
            vh.itemView.setTag(book);
            vh.bookName.setText(book.bookName);
            vh.author.setText("" + book.authorName);
            vh.introduce.setText(book.content);
            // Both labels are made visible on every bind, whatever the inflated layout declares.
            vh.sort.setVisibility(View.VISIBLE);
            vh.sort.setText(book.sort);
            vh.finishState.setVisibility(View.VISIBLE);
            vh.finishState.setText(book.finished ? "完结" : "连载中");
            // The serial label's visibility is changed only for the site type checked here; for
            // other site types it keeps its layout default.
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
            // Shows the click count as formatted by NumberUtils, followed by a fixed suffix.
            vh.recommendNum.setText(NumberUtils.getStringNumber(book.dianjiNum) + "点击");
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, vh.bookCover, ImageLoaderOptUtils.getBookCoverOpt());
            vh.bookName.setText(book.bookName);
        }


    }

    @Override
    public int getItemCount() {

        // A null list counts as an empty section.
        return bookList == null ? 0 : bookList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is the featured row, and every other position maps to 15, which
        // onCreateViewHolder treats as a compact item. For example, three books give types 1, 15
        // and 15.
        if (position == 0) {
            return 1;
        } else {
            return 15;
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
     * Holder for the compact item; its title uses a different view id from ViewHolder1's title.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {
        ImageView bookCover;
        TextView bookName;
        TextView recommendNum;

        public ViewHolder2(View itemView) {
            super(itemView);
            bookCover = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.tv_book_name);
            recommendNum = (TextView) itemView.findViewById(R.id.tv_recommend_num);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }



}
