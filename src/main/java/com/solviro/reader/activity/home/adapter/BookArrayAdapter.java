/*
 * Shows a list of Book objects as rows whose style is fixed for the whole list by the
 * shelfLayoutId given at construction. getItemViewType maps that shelf layout to one of four row
 * types, and getView uses the same mapping twice: to pick the layout to inflate for a fresh row
 * and to pick which fields to fill. Child views are looked up once per inflated row and kept in a
 * CacheHolder stored as the row's tag. Covers load through the shared ImageLoader unless the
 * application's showImage() says no, in which case a bundled default cover is shown.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BookArrayAdapter extends ArrayAdapter<Book> {
    // 默认布局
    private int layout_ad_img = R.layout.layout_ad_img;
    private int layout_two_column = R.layout.layout_one_column_item;
    private int layout_with_sort = R.layout.layout_with_sort_item;
    private int layout_grid_item = R.layout.layout_grid_item;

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
     * 图片
     */
    public static final int Layout_0 = 0;
    /**
     * 封面，书名，作者，简介
     */
    public static final int Layout_1 = 1;
    /**
     * 第一个封面，书名，作者，简介其它书名，分类
     */
    public static final int Layout_2 = 2;
    /**
     * three书名，作者
     */
    public static final int Layout_3 = 3;

    /**
     * Shelf layout code from the constructor; 0 to 3 match Layout_0 to Layout_3, and any other
     * value draws every row as type Layout_item_1.
     */
    private int shelfLayoutId;
    private LayoutInflater layoutInflater;

    public BookArrayAdapter(Context context, int resource, List<Book> objects, int shelfLayoutId) {
        super(context, resource, objects);
        this.shelfLayoutId = shelfLayoutId;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with shelfLayoutId 2, position 0 gets the cover-and-intro row (type 1) and
        // positions 1, 2 and on get the name-and-category row (type 2).
        switch (shelfLayoutId) {
            case Layout_0:
                return Layout_item_0;
            case Layout_1:
                return Layout_item_1;
            case Layout_2:
                if (position == 0) {
                    return Layout_item_1;
                }
                return Layout_item_2;
            case Layout_3:
                return Layout_item_3;
            default:
                return Layout_item_1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Book book = getItem(position);

        View resView = convertView;
        CacheHolder holder = null;

        // A fresh row is inflated for its view type; a recycled row keeps its tagged holder, which
        // fits the current type because the list only hands back views of the same type.
        if (null == convertView) {
            switch (getItemViewType(position)) {
                case Layout_item_0:
                    resView = layoutInflater.inflate(layout_ad_img, null);
                    break;
                case Layout_item_1:
                    resView = layoutInflater.inflate(layout_two_column, null);
                    break;
                case Layout_item_2:
                    resView = layoutInflater.inflate(layout_with_sort, null);
                    break;
                case Layout_item_3:
                    resView = layoutInflater.inflate(layout_grid_item, null);
                    break;
            }

            // Any id missing from the inflated layout leaves its holder field null, so each
            // binding branch below only touches views its layout is expected to have.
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
        switch (getItemViewType(position)) {
            case Layout_item_0:
                // Type 0 rows use the inflated root itself as the image, so layout_ad_img's root
                // must be an ImageView; this row shows book.imageUrl rather than the small icon.
                ImageView imageView = (ImageView) resView;
                ImageLoader.getInstance().displayImage(book.imageUrl, imageView, ImageLoaderOptUtils.getBookCoverOpt());
                break;
            case Layout_item_1:
                holder.bookName.setText(book.bookName);
                holder.introduce.setText(book.content);
                holder.bookAuthor.setText("作者：" + book.authorName);
                holder.updateTime.setText(book.updateTime);
                holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                break;
            case Layout_item_2:
                // A name with a full-width colon is split once at the first one, so "A：B：C" shows
                // as "A :《B：C》" and "A：" shows as "A :《》". A name that fails StringUtil.strNotNull
                // or has no such colon is shown unchanged.
                if (!StringUtil.strNotNull(book.bookName) || !book.bookName.contains("：")) {
                    holder.bookName.setText(book.bookName);
                } else {
                    String[] names = book.bookName.split("\\：", 2);
                    holder.bookName.setText(String.format("%s :《%s》", names[0], names[1]));
                }

                // tv_sort may be absent from the row's layout, and then the category is skipped.
                if (null != holder.bookSort) {
                    holder.bookSort.setText(book.sort);
                }
                break;
            case Layout_item_3:
                holder.bookName.setText(book.bookName);
                holder.bookAuthor.setText(book.authorName);
                holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                break;
        }

        // Runs after the per-type binding for any row whose layout has a book_img child, loading
        // the small icon with the book-cover options.
        if (null != holder.imageView) {
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView,
                        ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                holder.imageView.setImageResource(R.drawable.default_cover);
            }
        }

        return resView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 3); the list sizes its per-type
        // pools of recycled views from it.
        return 4;
    }

    /**
     * Child views found once when a row is inflated; each field stays null when that row's layout
     * has no view with the matching id.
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
