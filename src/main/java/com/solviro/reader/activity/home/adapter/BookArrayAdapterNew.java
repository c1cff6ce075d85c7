/*
 * Shows a book list it holds itself as rows whose style comes from an EnumBookArrayLayoutType,
 * which can be replaced after construction. getItemViewType maps the seven layout codes onto six
 * row types. getView inflates the matching layout for a fresh row, or reuses a recycled one
 * through the CacheHolder in its tag, then fills only the fields that row type shows. Covers go
 * through the shared ImageLoader: an http imageUrl is preferred over the small icon, and a bundled
 * default cover is used when the application's showImage() is false.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookArrayAdapterNew extends BaseAdapter {
    // 默认布局
    private int layout_ad_img = R.layout.layout_ad_img;
    private int layout_two_column = R.layout.layout_one_column_item;
    private int layout_with_sort = R.layout.layout_with_sort_item;
    private int layout_grid_item = R.layout.layout_grid_item;
    private int layout_grid_item_2 = R.layout.layout_grid_item_2;
    private int layout_list_wide_img = R.layout.layout_list_item_wide_img;

    /**
     * 图片
     */
    public static final int Layout_item_0 = 0;
    /**
     * 封面，书名，作者，简介
     */
    public static final int Layout_item_1 = 1;
    /**
     * 书名，分类
     */
    public static final int Layout_item_2 = 2;
    /**
     * three书名，作者
     */
    public static final int Layout_item_3 = 3;
    /**
     * three书名，免费
     */
    public static final int Layout_item_4 = 4;

    /**
     * Wide-image list row; getView fills no text for it and only loads the cover.
     */
    public static final int Layout_item_5 = 5;

    private LayoutInflater mInflater;

    public enum EnumBookArrayLayoutType {

        /**
         * Codes 0 to 6, all with empty descriptions; LAYOUT_5 shares row type 2 with the later
         * rows of LAYOUT_2, so seven codes fill six row types.
         */
        LAYOUT_0("", 0), LAYOUT_1("", 1), LAYOUT_2("", 2), LAYOUT_3("",
                3), LAYOUT_4("", 4), LAYOUT_5("", 5), LAYOUT_6("", 6);

        private int value = -1;
        private String des = "";

        EnumBookArrayLayoutType(String name, int value) {
            this.value = value;
            des = name;

        }

        /**
         * Linear scan of values(); a code outside 0 to 6, such as 7, returns null.
         */
        public static EnumBookArrayLayoutType getEnum(int value) {
            for (EnumBookArrayLayoutType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }

        public String getDes() {
            return des;
        }
    }

    private List<Book> bookList;
    private EnumBookArrayLayoutType mBookArrayLayoutType;

    /**
     * This constructor keeps no layout type, so getItemViewType fails on the null type until the
     * type is set.
     */
    public BookArrayAdapterNew(Context context, int resource, List<Book> objects) {
        bookList = objects;
        mInflater = LayoutInflater.from(context);
    }

    public BookArrayAdapterNew(Context context, int resource, List<Book> objects,
            EnumBookArrayLayoutType type) {
        mBookArrayLayoutType = type;
        bookList = objects;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The new type is read on the next getItemViewType call, so only rows bound after the change
     * use it.
     */
    public void setmBookArrayLayoutType(EnumBookArrayLayoutType type) {
        mBookArrayLayoutType = type;
    }

    @Override
    public int getItemViewType(int position) {
        // Examples: LAYOUT_5 makes every row type 2, while LAYOUT_2 makes position 0 type 1;
        // LAYOUT_4 gives type 4 and LAYOUT_6 gives type 5.
        switch (mBookArrayLayoutType) {
            case LAYOUT_0:
                return Layout_item_0;
            case LAYOUT_1:
                return Layout_item_1;
            case LAYOUT_2:
                if (position == 0) {
                    return Layout_item_1;
                }
                return Layout_item_2;
            case LAYOUT_3:
                return Layout_item_3;
            case LAYOUT_4:
                return Layout_item_4;
            case LAYOUT_5:
                return Layout_item_2;
            case LAYOUT_6:
                return Layout_item_5;
            default:
                return Layout_item_1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the highest type getItemViewType returns (5), because the list keeps
        // one recycled-view pool per type.
        return 6;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list was given; otherwise the position goes straight to
        // List.get.
        return bookList == null ? null : bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Book book = (Book) getItem(position);

        View resView = convertView;
        CacheHolder holder = null;

        // A fresh row is inflated for its view type; a recycled row comes from the same type's
        // pool, so its tagged holder fits the layout.
        if (null == convertView) {

            switch (getItemViewType(position)) {
                case Layout_item_0:
                    resView = mInflater.inflate(layout_ad_img, null);
                    break;
                case Layout_item_1:
                    resView = mInflater.inflate(layout_two_column, null);
                    break;
                case Layout_item_2:
                    resView = mInflater.inflate(layout_with_sort, null);
                    break;
                case Layout_item_3:
                    resView = mInflater.inflate(layout_grid_item, null);
                    break;
                case Layout_item_4:
                    resView = mInflater.inflate(layout_grid_item_2, null);
                    break;
                case Layout_item_5:
                    resView = mInflater.inflate(layout_list_wide_img, null);
                    break;
            }

            // Ids missing from the inflated layout leave their holder fields null, and each branch
            // below only touches the views its layout is expected to have.
            holder = new CacheHolder();
            holder.imageView = (ImageView) resView.findViewById(R.id.book_img);
            holder.status = (ImageView) resView.findViewById(R.id.title_icon_status);
            holder.limitFree = (ImageView) resView.findViewById(R.id.limit_free);
            holder.bookName = (TextView) resView.findViewById(R.id.book_name);
            holder.bookAuthor = (TextView) resView.findViewById(R.id.author);
            holder.bookSort = (TextView) resView.findViewById(R.id.tv_sort);
            holder.updateTime = (TextView) resView.findViewById(R.id.update_time);
            holder.introduce = (TextView) resView.findViewById(R.id.introduce);
            resView.setTag(holder);
        } else {
            holder = (CacheHolder) resView.getTag();
        }

        // 更新数据显示
        if (null == book) {
            return resView;
        }
        switch (getItemViewType(position)) {
            case Layout_item_0:
                // Type 0 rows use the inflated root as the image, so layout_ad_img's root must be
                // an ImageView; this branch uses the getBookCoverOptH options.
                ImageView imageView = (ImageView) resView;
                ImageLoader.getInstance().displayImage(book.imageUrl, imageView,
                        ImageLoaderOptUtils.getBookCoverOptH());
                break;
            case Layout_item_1:
                holder.bookName.setText(book.bookName);
                holder.introduce.setText(book.content);
                // Joining with "" turns a null authorName into the text "null".
                holder.bookAuthor.setText("" + book.authorName);
                holder.updateTime.setText(book.updateTime);
                holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                break;
            case Layout_item_2:
                // The name is shown as it is, with no split at a colon, for both LAYOUT_2 and
                // LAYOUT_5 rows.
                holder.bookName.setText(book.bookName);
                if (null != holder.bookSort) {
                    holder.bookSort.setText(book.sort);
                }
                break;
            case Layout_item_3:
                holder.bookName.setText(book.bookName);
                holder.bookAuthor.setText(book.authorName);
                holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                break;
            case Layout_item_4:
                holder.bookName.setText(book.bookName);
                holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                break;
            // Only the cover loaded below is set for this row type.
            case Layout_item_5:
                break;
        }

        // Runs after the per-type binding for any row whose layout has a book_img child.
        if (null != holder.imageView) {
            if (ReaderApplication.getInstance().showImage()) {
                // An imageUrl that passes StringUtil.strNotNull and starts with "http" is loaded;
                // anything else, such as a relative "/covers/1.jpg", falls back to iconUrlSmall.
                if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(book.imageUrl, holder.imageView,
                            ImageLoaderOptUtils.getBookCoverOpt());
                } else {
                    ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView,
                            ImageLoaderOptUtils.getBookCoverOpt());
                }
            } else {
                holder.imageView.setImageResource(R.drawable.default_cover);
            }
        }

        return resView;
    }

    /**
     * Child views found once when a row is inflated; fields stay null for ids that row's layout
     * lacks.
     */
    public static class CacheHolder {
        public ImageView imageView;
        public ImageView status;
        public ImageView limitFree;
        public TextView bookName;
        public TextView bookAuthor;
        public TextView updateTime;
        public TextView bookSort;
        public TextView introduce;
    }
}
