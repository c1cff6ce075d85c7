/*
 * Builds the free page's shelf views into a given parent ViewGroup from a list of Shelf objects.
 * create walks the shelves in order, picks one of three layouts per shelf through getShelfType,
 * and appends the shelf view followed by a separator line. Each book is parsed from the shelf's
 * JSON array into a Book, inflated, tagged with its bookId, given the shared click listener and
 * filled by bindBook through a BookViewHolder. Each view takes the listener when it is built, so
 * setOnItemClickListener only affects views made by later create calls.
 */
package com.solviro.reader.activity.home.free;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

import unnamed.Shelf;

public class FreePageCreator {
    
    
    /**
     * Internal layout kinds returned by getShelfType; their values are not the server's shelf.type
     * codes, for example type 3 maps to SHELF_HORIZONTAL, which is 1.
     */
    public static final int SHELF_HORIZONTAL = 1;
    public static final int SHELF_VERTICAL_SORT = 2;
    public static final int SHELF_VERTICAL_RANK = 3;
    public LayoutInflater inflater;

    private ViewGroup parent;

    private List<Shelf> shelves;

    private View.OnClickListener clickListener;


    public FreePageCreator(ViewGroup layout, LayoutInflater inflater,
            List<Shelf> shelfs, View.OnClickListener clickListener) {
        this.parent = layout;
        this.shelves = shelfs;
        this.inflater = inflater;
        this.clickListener = clickListener;
    }

    /**
     * Appends to parent on every call, so calling it twice adds every shelf twice. A separator
     * follows each shelf, the last one included, so three shelves add six children.
     */
    public void create() {
        for (int i = 0; i < shelves.size(); i++) {
            Shelf shelf = shelves.get(i);
            ViewGroup viewGroup = null;
            // getShelfType returns only these three values, so one branch always runs and
            // viewGroup is set.
            switch (getShelfType(shelf)) {
            case SHELF_HORIZONTAL:
                viewGroup = createHorizontalShelf(shelf);
                break;
            case SHELF_VERTICAL_SORT:
                viewGroup = createVerticalSortShelf(shelf);
                break;
            case SHELF_VERTICAL_RANK:
                viewGroup = createVerticalRankShelf(shelf);
                break;
            }

            parent.addView(viewGroup);

            View line = inflater.inflate(R.layout.layout_free_partition_line,
                    null);
            parent.addView(line);
        }

    }

    /**
     * 创建水平的书架
     */
    private ViewGroup createHorizontalShelf(Shelf shelf) {

        ViewGroup layoutGroup = (ViewGroup) inflater.inflate(
                R.layout.layout_free_horizontal_shelf, null);

        TextView title = (TextView) layoutGroup.findViewById(R.id.shelf_title);
        if (title != null) {
            title.setText(shelf.title);
        }

        // at most four books in a horizontal shelf
        int length = shelf.shelfBooks.length() <= 4 ? shelf.shelfBooks.length()
                : 4;
        for (int i = 0; i < length; i++) {
            Book book = new Book(JsonUtil.getJSONObject(shelf.shelfBooks, i));

            ViewGroup view = (ViewGroup) inflater.inflate(
                    R.layout.layout_free_grid_book_item, null);

            // Full size with weight 1.0 on each item lets a LinearLayout container split its width
            // evenly, for example four items at a quarter each.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            view.setLayoutParams(params);
            // All items share one listener, so the bookId tag is what tells the listener which
            // book was tapped.
            view.setTag(book.bookId);
            view.setOnClickListener(clickListener);
            bindBook(view, book);

            // Looked up again for each book, but it is always the same container inside
            // layoutGroup.
            ViewGroup itemLayout = (ViewGroup) layoutGroup
                    .findViewById(R.id.shelf_gridbook);

            itemLayout.addView(view);
        }

        return layoutGroup;
    }

    private ViewGroup createVerticalSortShelf(Shelf shelf) {

        ViewGroup layoutGroup = (ViewGroup) inflater.inflate(
                R.layout.layout_free_vertical_shelf, null);
        TextView title = (TextView) layoutGroup.findViewById(R.id.shelf_title);
        if (title != null) {
            title.setText(shelf.title);
        }

        // Unlike the horizontal shelf, every book in the array is shown, with no cap.
        for (int i = 0; i < shelf.shelfBooks.length(); i++) {
            Book book = new Book(JsonUtil.getJSONObject(shelf.shelfBooks, i));

            ViewGroup view;

            // Only the first book gets the detailed item layout that rank shelves use for every
            // book; the rest use the normal item layout.
            if (i == 0) {
                view = (ViewGroup) inflater.inflate(
                        R.layout.layout_free_vertical_book_item, null);
            } else {
                view = (ViewGroup) inflater.inflate(
                        R.layout.layout_free_vertical_normal_book_item, null);
            }

            view.setTag(book.bookId);
            view.setOnClickListener(clickListener);

            bindBook(view, book);
            layoutGroup.addView(view);
            
        }

        return layoutGroup;
    }

    private ViewGroup createVerticalRankShelf(Shelf shelf) {

        ViewGroup layoutGroup = (ViewGroup) inflater.inflate(
                R.layout.layout_free_vertical_rank_shelf, null);

        TextView title = (TextView) layoutGroup.findViewById(R.id.shelf_title);
        if (title != null) {
            title.setText(shelf.title);
        }
        for (int i = 0; i < shelf.shelfBooks.length(); i++) {
            Book book = new Book(JsonUtil.getJSONObject(shelf.shelfBooks, i));
            ViewGroup view = (ViewGroup) inflater.inflate(
                    R.layout.layout_free_vertical_book_item, null);

            view.setTag(book.bookId);
            view.setOnClickListener(clickListener);

            bindBook(view, book);
            layoutGroup.addView(view);
        }

        return layoutGroup;
    }

    /**
     * Most fields are null-checked because the item layouts differ and findViewById gives null for
     * an id a layout lacks; bookName is not checked, so every item layout must contain
     * free_shelf_book.
     */
    private void bindBook(ViewGroup view, Book book) {
        FreePageCreator.BookViewHolder viewHolder = new FreePageCreator.BookViewHolder(
                view);

        // The name is split at the first full-width colon only: "A：B：C" gives "A" and "B：C", shown
        // as "A :《B：C》".
        if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
            System.out.println("bookName===" + book.bookName);
            String[] strs = book.bookName.split("\\：", 2);
            viewHolder.bookName.setText(String.format("%s :《%s》", strs[0],
                    strs[1]));
        } else {
            viewHolder.bookName.setText(book.bookName);
        }

        if (viewHolder.introduce != null) {
            viewHolder.introduce.setText(book.content);
        }
        if (viewHolder.bookAuthor != null) {
            viewHolder.bookAuthor.setText("作者：" + book.authorName);
        }

        // The update time is always hidden on this page, even though Book parses it.
        if (viewHolder.updateTime != null) {
            viewHolder.updateTime.setVisibility(View.GONE);
        }
        if (viewHolder.limitFree != null) {
            viewHolder.limitFree.setVisibility(book.xianMian ? View.VISIBLE
                    : View.GONE);
        }

        if (viewHolder.imageView != null) {
            // The application-wide showImage switch picks between loading iconUrlSmall through
            // ImageLoader and showing the def_mid drawable.
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(book.iconUrlSmall,
                        viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.def_mid);
            }
        }

    }

    /**
     * Looks up every known item id once; an id missing from the given layout leaves its field
     * null, which bindBook checks for the fields it uses.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView bookName;
        public TextView bookAuthor;
        public TextView updateTime;
        public TextView introduce;
        public ImageView limitFree;
        public ImageView titleIconArrow;
        public ImageView titleIconStatus;
        public TextView rankCountBg;
        public TextView notifyNum;
        public ImageView delText;

        public TextView progressText;

        public BookViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view
                    .findViewById(R.id.free_shelf_bookimg);
            this.bookName = (TextView) view.findViewById(R.id.free_shelf_book);
            this.introduce = (TextView) view.findViewById(R.id.free_shelf_desc);
            this.bookAuthor = (TextView) view
                    .findViewById(R.id.free_shelf_author);
            this.updateTime = (TextView) view
                    .findViewById(R.id.book_update_time);
            this.titleIconArrow = (ImageView) view
                    .findViewById(R.id.free_shelf_title_icon);

            this.titleIconStatus = (ImageView) view
                    .findViewById(R.id.bookshelf_book_status);
            this.rankCountBg = (TextView) view.findViewById(R.id.rank_count_bg);
            this.notifyNum = (TextView) view.findViewById(R.id.bookshelf_book_notify_num);
            this.delText = (ImageView) view.findViewById(R.id.bookshelf_book_del);
            this.progressText = (TextView) view.findViewById(R.id.bookshelf_book_progress);
            this.limitFree = (ImageView) view.findViewById(R.id.limit_free_iv);
        }
    }

    /**
     * Maps server type codes: 2 gives vertical sort, 3 gives horizontal, and any other value, such
     * as 0 or 1, gives vertical rank.
     */
    private int getShelfType(Shelf shelf) {
        switch (shelf.type) {
        case 2:
            return SHELF_VERTICAL_SORT;
        case 3:
            return SHELF_HORIZONTAL;
        }

        return SHELF_VERTICAL_RANK;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Built once per book item from one element of the shelf's JSON array, logging the raw object
     * first; bookId becomes the item view's tag.
     */
    public class Book {
        public int bookId;
        public String bookName;
        public String content;
        public String sort;
        public String updateTime;
        public String iconUrlSmall;
        public String iconUrlLarge;
        public String imageUrl;
        public String authorName;
        public boolean xianMian;
        public boolean finished;

        public Book(JSONObject jsonObject) {
            LogUtil.logd("jsonBook", jsonObject.toString());
            bookId = JsonUtil.getInt(jsonObject, "bookId");
            bookName = JsonUtil.getString(jsonObject, "bookName");
            content = JsonUtil.getString(jsonObject, "content");
            sort = JsonUtil.getString(jsonObject, "sort");
            updateTime = JsonUtil.getString(jsonObject, "updateTime");
            iconUrlSmall = JsonUtil.getString(jsonObject, "iconUrlSmall");
            iconUrlLarge = JsonUtil.getString(jsonObject, "iconUrlSmall");
            imageUrl = JsonUtil.getString(jsonObject, "imageUrl");
            authorName = JsonUtil.getString(jsonObject, "authorName");
            xianMian = JsonUtil.getBoolean(jsonObject, "xianMian");
            finished = JsonUtil.getBoolean(jsonObject, "finished");
        }
    }
}
