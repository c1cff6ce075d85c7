/*
 * Shows a shelf as two rows: the first book in a full-width one-column item with rank, author,
 * summary and serial status, and every later book in a horizontally scrolling nested RecyclerView.
 * The constructor and setData parse the shelf into bookList and copy entries from index 1 onward
 * into bookListNew. bookListNew feeds a single ViewAdapterList51, created on the first bind and
 * updated on later ones. The nested list uses the RecycledViewPool passed in. The horizontal row's
 * scroll position is saved into position and xOffset when it leaves the window and restored when
 * it comes back.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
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

public class ViewAdapter13 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pool handed to the nested horizontal list, so its item views can be shared with other lists
     * given the same pool.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private Context context;

    private List<Book> bookList;

    private BaseShelf baseShelf;
    /**
     * Holds bookList minus its first element and feeds the horizontal row, while the first book
     * goes to the one-column row.
     */
    private List<Book> bookListNew = new ArrayList<>();

    /**
     * 版块点击接口
     */
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter13(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.viewPool = viewPool;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        bookListNew.clear();
        // Starting at index 1 skips the book shown in the one-column row. For example, five parsed
        // books leave four here, and a single book leaves this list empty.
        for (int i = 1; i < bookList.size(); i++) {
            bookListNew.add(bookList.get(i));
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The left margin of 18 and bottom margin of 5 go through DensityUtil.dip2px and apply to
        // both rows.
        linearLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        linearLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5));
        return linearLayoutHelper;
    }


    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        // bookList is cleared and refilled in place, then bookListNew is rebuilt from it as in the
        // constructor, so both rows match the new shelf after notifyDataSetChanged.
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }

        bookListNew.clear();
        for (int i = 1; i < bookList.size(); i++) {
            bookListNew.add(bookList.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns type 1 for position 0 and type 6 for every other position; these
        // are the only two types it produces.
        if (viewType == 1) {
            // 一列
            View view = LayoutInflater.from(context).inflate(R.layout.layout_one_column_item, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onShelfViewClickListener != null) {
                        // The Book is read from the view tag at click time, so a recycled view
                        // reports whichever book onBindViewHolder set last.
                        Book tag = (Book) view.getTag();
                        onShelfViewClickListener.onBookViewItemClick(tag);
                    }
                }
            });
            return new ViewHolder1(view);
        } else if (viewType == 6) {
            // RecycleView横向布局
            View recyclerViewItem = LayoutInflater.from(context).inflate(R.layout.rc_view_layout, parent,false);
            return new ViewHolder(recyclerViewItem);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1) {
            // 一列数据
            if (position >= bookList.size()) {
                return;
            }
            Book book = bookList.get(position);
            if (book == null) {
                return;
            }

            ViewHolder1 viewHolder1 = (ViewHolder1) holder;

            viewHolder1.itemView.setTag(book);
            viewHolder1.bookName.setText(book.bookName);
            viewHolder1.author.setText(book.authorName + "");
            viewHolder1.introduce.setText(book.content);
            // 排行
            viewHolder1.sort.setVisibility(View.VISIBLE);
            viewHolder1.sort.setText(book.sort);
            // 完结
            viewHolder1.finished.setVisibility(View.VISIBLE);
            // The same TextView shows the completed label when finished is true and the
            // ongoing-serial label when it is false.
            viewHolder1.finished.setText(book.finished ? "完结" : "连载中");

            ImageLoader.getInstance().displayImage(book.iconUrlSmall, viewHolder1.bookImage, ImageLoaderOptUtils.getBookCoverOpt());
        } else if (holder instanceof ViewHolder) {
            // 横向布局数据
            if (holder.itemView instanceof RecyclerView) {
                RecyclerView rcView = (RecyclerView) holder.itemView;
                rcView.setRecycledViewPool(viewPool);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rcView.setLayoutManager(layoutManager);
                // One ViewAdapterList51 is kept for the whole adapter; later binds pass it the
                // current bookListNew instead of building another.
                if (listAdapter == null) {
                    listAdapter = new ViewAdapterList51(context, bookListNew, onShelfViewClickListener);
                } else {
                    listAdapter.setNewData(bookListNew);
                }
                rcView.setAdapter(listAdapter);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Only the horizontal row's holder has a RecyclerView as its root, so the one-column row
        // is skipped here.
        if (holder.itemView instanceof RecyclerView) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) holder.itemView).getLayoutManager();
            // Stores the first visible index and its left edge minus its left margin. For example,
            // item 3 at left -40 with a 10 px margin gives position 3 and xOffset -50.
            position = layoutManager.findFirstVisibleItemPosition();//记住第一个可见item
            View item = layoutManager.findViewByPosition(position); // 找到第一个可见item
            // findViewByPosition can return null; in that case the offset saved on an earlier
            // detach is kept.
            if (item != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
                xOffset = item.getLeft() - layoutParams.leftMargin; //记住content距离父View的距离
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Saved scroll state of the horizontal row. Both start at 0, so the first attach scrolls to
     * the start of the list.
     */
    private int position;
    private int xOffset;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.itemView instanceof RecyclerView) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) holder.itemView).getLayoutManager();
            // Restores the saved first item and offset so the row reappears where it was scrolled.
            // The layout manager read here is the one onBindViewHolder set.
            layoutManager.scrollToPositionWithOffset(position, xOffset);
        }
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {
        /**
         * 图片
         */
        ImageView bookImage;

        /**
         * 书名
         */
        TextView bookName;

        /**
         * 作者名
         */
        TextView author;

        /**
         * 书介绍
         */
        TextView introduce;

        /**
         * 排名名次
         */
        TextView sort;

        /**
         * 完结
         */
        TextView finished;

        /**
         * 连载中
         */
        TextView serial;

        public ViewHolder1(View itemView) {
            super(itemView);
            bookImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            author = (TextView) itemView.findViewById(R.id.author);
            introduce = (TextView) itemView.findViewById(R.id.introduce);
            sort = (TextView) itemView.findViewById(R.id.tv_sort);
            finished = (TextView) itemView.findViewById(R.id.tv_finish);
            serial = (TextView) itemView.findViewById(R.id.tv_serial);
        }
    }


    ViewAdapterList51 listAdapter;

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list;

        public ViewHolder(View itemView) {
            super(itemView);
            list = (RecyclerView) itemView.findViewById(R.id.rc_list);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows; otherwise both rows are reported, even when the horizontal
        // one has no books.
        if (bookList == null) {
            return 0;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 6;
        }
    }

}
