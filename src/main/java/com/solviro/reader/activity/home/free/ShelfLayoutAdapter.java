/*
 * Binds a list of Book objects to list rows for one shelf block. The row layout comes from the
 * viewType fixed in the constructor, so every row of one instance shares that layout. A
 * CacheHolder stored in each row's tag keeps its view lookups, so recycled rows skip findViewById.
 * Each type fills its own set of fields, with null checks wherever the layout may lack a view.
 * Every type then loads the small cover if the row has a book_image_iv.
 */
package com.solviro.reader.activity.home.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 书架书籍列表 适配器
 */
public class ShelfLayoutAdapter extends BaseAdapter {
    private List<FreeShelfAdapter.Book> books;
    public LayoutInflater inflater;
    /**
     * One item layout per FreeShelfAdapter type code, chosen in getView from viewType.
     */
    private int rankLayoutId = R.layout.shelf_free_layout_c_item;
    private int sortLayoutId = R.layout.shelf_free_layout_b_item;
    private int horizontalLayoutId = R.layout.shelf_free_layout_a_item;
    private int viewType;
    private boolean loaded = false;

    public ShelfLayoutAdapter(Context context, List<FreeShelfAdapter.Book> books, int viewType) {
        inflater = LayoutInflater.from(context);
        this.viewType = viewType;
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public FreeShelfAdapter.Book getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The book's id serves as the row id.
        return books.get(position).bookId;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        CacheHolder holder = null;
        FreeShelfAdapter.Book book = getItem(position);
        // A new row is inflated from the layout for viewType, and its views are looked up once
        // into a CacheHolder. Recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            switch (viewType) {
                case FreeShelfAdapter.SHELF_HORIZONTAL:
                    convertView = inflater.inflate(horizontalLayoutId, null);
                    break;
                case FreeShelfAdapter.SHELF_VERTICAL_SORT:
                    convertView = inflater.inflate(sortLayoutId, null);
                    break;
                case FreeShelfAdapter.SHELF_VERTICAL_RANK:
                    convertView = inflater.inflate(rankLayoutId, null);
                    break;
            }
            holder = new CacheHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.book_image_iv);
            holder.status = (ImageView) convertView.findViewById(R.id.iv_title);
            holder.limitFree = (ImageView) convertView.findViewById(R.id.book_product_status_iv);
            holder.bookName = (TextView) convertView.findViewById(R.id.book_name_tv);
            holder.bookAuthor = (TextView) convertView.findViewById(R.id.book_author_tv);
            holder.bookSort = (TextView) convertView.findViewById(R.id.tv_shelf_b_book_sort);
            holder.updateTime = (TextView) convertView.findViewById(R.id.book_rank_tv);
            holder.introduce = (TextView) convertView.findViewById(R.id.book_introduce_tv);
            convertView.setTag(holder);
        } else {
            holder = (CacheHolder) convertView.getTag();
        }
        switch (viewType) {
            case FreeShelfAdapter.SHELF_HORIZONTAL:
                // In the horizontal layout the row's root view itself is treated as the image, and
                // it loads the book's imageUrl.
                ImageView imageView = (ImageView) convertView;
                ImageLoader.getInstance().displayImage(book.imageUrl, imageView);
                if (holder.limitFree != null) {
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                }

                break;
            case FreeShelfAdapter.SHELF_VERTICAL_SORT:
                // A title containing a full-width colon is split at the first one only, because of
                // the limit of 2. For example, "X：Y：Z" gives "X" and "Y：Z", shown as "X :《Y：Z》".
                if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
                    System.out.println("bookName===" + book.bookName);
                    String[] names = book.bookName.split("\\：", 2);
                    String bookName = String.format("%s :《%s》", names[0], names[1]);
                    holder.bookName.setText(bookName);
                } else {
                    holder.bookName.setText(book.bookName);
                }
                if (holder.introduce != null) {
                    holder.introduce.setText(book.content);
                }
                if (holder.bookAuthor != null) {
                    holder.bookAuthor.setText("作者：" + book.authorName);
                }
                if (holder.updateTime != null) {
                    // Sort rows hide the update time and show the category in bookSort instead.
                    holder.updateTime.setVisibility(View.GONE);
                }
                if (holder.limitFree != null) {
                    holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                }
                if (holder.bookSort != null) {
                    holder.bookSort.setText(book.sort);
                    holder.bookSort.setVisibility(View.VISIBLE);
                }
                break;
            case FreeShelfAdapter.SHELF_VERTICAL_RANK:
                // Ranking rows set their views without null checks, so the ranking layout must
                // contain every one of them.
                holder.bookName.setText(book.bookName);
                holder.introduce.setText(book.content);
                holder.bookAuthor.setText("作者：" + book.authorName);
                holder.updateTime.setText(book.updateTime);
                holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                break;
        }

        // The cover is handled after the type-specific binding, for any layout that has
        // book_image_iv. With images turned off, the placeholder drawable is shown instead.
        if (holder.imageView != null) {
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.ic_launcher_write);
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Three types are declared, but getItemViewType defers to BaseAdapter, which returns 0, so
        // all rows share one recycling pool. One instance only ever inflates one layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A RecyclerView holder that looks up each book view by id once, when it is created.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {
        final ShelfLayoutAdapter shelfAdapter;
        public ImageView imageView;
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;

        public TextView updateTime;
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg; // 排名标识
        public TextView notifyNum;
        public ImageView limitFree;
        public ImageView delText;
        public TextView progressText;

        public BookViewHolder(ShelfLayoutAdapter shelfLayoutAdapter, View itemView) {
            super(itemView);
            this.shelfAdapter = shelfLayoutAdapter;
            imageView = (ImageView) itemView.findViewById(R.id.book_image_iv);
            bookName = (TextView) itemView.findViewById(R.id.book_name_tv);
            introduce = (TextView) itemView.findViewById(R.id.book_introduce_tv);
            bookAuthor = (TextView) itemView.findViewById(R.id.book_author_tv);
            updateTime = (TextView) itemView.findViewById(R.id.book_rank_tv);
            titleIconArrow = (ImageView) itemView.findViewById(R.id.book_image_header);
            titleIconStatus = (ImageView) itemView.findViewById(R.id.iv_title);
            rankCountBg = (TextView) itemView.findViewById(R.id.tv_rank_count_bg);
            notifyNum = (TextView) itemView.findViewById(R.id.tv_header);
            delText = (ImageView) itemView.findViewById(R.id.shelf_del);
            progressText = (TextView) itemView.findViewById(R.id.book_product_progress);
        }
    }

    /**
     * Views of one list row, stored in the row's tag by getView. Any of them may be null when the
     * row's layout lacks that id.
     */
    public static class CacheHolder {
        public ImageView status;
        public ImageView imageView;
        public ImageView limitFree;
        public TextView bookName;
        public TextView bookAuthor;
        public TextView bookSort;
        public TextView updateTime; // 书籍更新时间
        public TextView introduce; // 书籍简介
    }
}
