/*
 * Builds a home-page screen from a JSON array of shelves. createPage turns each array element into
 * a Shelf and binds the shelves to a ListView through ShelfLayoutAdapter.
 * ShelfLayoutAdapter.getView picks a row layout from each shelf's layoutId: a grid for 0, a list
 * for 1 and 2, and for 3 either a top pager (at position 0) or a RecyclerView grid. It fills the
 * row with Book objects built by getBookList. Grid and list rows use LayoutAdapter and keep their
 * book list as the view's tag so the shared onItemClick can find the tapped book, while pager and
 * recycler rows use their own listeners; each tap path ends in recommendFrag.openBook with the
 * book's id.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.selected.SelectedFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for every GridView and ListView row it builds, so one instance
 * serves all shelves created through createPage.
 */
public class GenerateLayout implements AdapterView.OnItemClickListener {

    /**
     * Values compared against each shelf's layoutId in both ShelfLayoutAdapter.getView and
     * LayoutAdapter.getView to choose row and item layouts.
     */
    public static final int Layout_0 = 0;
    public static final int Layout_1 = 1;
    public static final int Layout_2 = 2;
    public static final int Layout_3 = 3;
    public SelectedFragment recommendFrag;
    /**
     * Taken from the activity in the constructor and used by both adapters to inflate row and item
     * views without a parent.
     */
    public LayoutInflater ll;
    public Activity activity;

    public GenerateLayout(SelectedFragment recommendFrag, Activity activity) {
        this.recommendFrag = recommendFrag;
        ll = activity.getLayoutInflater();
        this.activity = activity;
    }

    /**
     * Creates one Book per array element, in array order, so list index i matches JSON index i; an
     * empty array yields an empty list.
     */
    public List<Book> getBookList(JSONArray array) {
        ArrayList<Book> list = new ArrayList<Book>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(array, i);
            Book book = new Book(jsonObject);
            list.add(book);
        }
        return list;
    }

    /**
     * Parses every element into a Shelf first, then sets one adapter, so the ListView sees the
     * full shelf list at once; resource id 0 is passed because getView inflates its own layouts.
     */
    public void createPage(JSONArray array, ListView pageView) {
        List<Shelf> list = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = JsonUtil.getJSONObject(array, i);
            Shelf shelf = new Shelf(jsonObject);
            list.add(shelf);
        }
        pageView.setAdapter(new ShelfLayoutAdapter(activity, 0, list));
    }

    /**
     * Holds one shelf's raw JSON plus the fields read from it; the adapter field is filled in when
     * the shelf's row view is first built.
     */
    class Shelf {
        public JSONObject shelf;
        public JSONArray list;
        public String shelfName;
        public int layoutId;
        public JSONObject config;
        public LayoutAdapter adapter;

        public Shelf(JSONObject shelf) {
            this.shelf = shelf;
            list = JsonUtil.getJSONArray(shelf, "list");
            shelfName = JsonUtil.getString(shelf, "shelfName");
            // The "config" value is read as a string and parsed a second time into a JSONObject,
            // so it is stored as JSON text inside the shelf object.
            config = JsonUtil.getJSONObject(JsonUtil.getString(shelf, "config"));
            layoutId = JsonUtil.getInt(shelf, "layoutId");
        }

    }

    /**
     * One row per shelf; each row holds a whole inner view (grid, list, pager or recycler) filled
     * with that shelf's books.
     */
    class ShelfLayoutAdapter extends ArrayAdapter<Shelf> {

        public ShelfLayoutAdapter(Context context, int resourceId, List<Shelf> objects) {
            super(context, resourceId, objects);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Shelf shelf = getItem(position);
            final int layoutId = shelf.layoutId;

            // Row contents are built only when there is no view to reuse. Since getItemViewType
            // gives each position its own type, a reused view always belongs to the same shelf, so
            // it keeps its inner adapter and data without rebinding.
            if (convertView == null) {
                final List<Book> bookList = getBookList(shelf.list);
                LayoutAdapter layoutAdapter = new LayoutAdapter(activity, 0, bookList, layoutId, shelf.config);
                shelf.adapter = layoutAdapter;
                if (layoutId == Layout_0) {
                    convertView = ll.inflate(R.layout.layout_0, null);
                    GridView gridView = (GridView) convertView;
                    gridView.setAdapter(layoutAdapter);
                    gridView.setOnItemClickListener(GenerateLayout.this);
                    gridView.setTag(bookList);
                }
                if (layoutId == Layout_3) {

                    // Only the shelf at position 0 gets the swipeable top pager; Layout_3 shelves
                    // at any other position get a RecyclerView grid.
                    if (position == 0) {
                        convertView = ll.inflate(R.layout.layout_top, null);
                        final BookViewPager pager = (BookViewPager) convertView.findViewById(R.id.bookViewPager);
                        pager.addBooks(bookList);
                        pager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {
                            @Override
                            public void onSingleTouch() {
                                int currentItemPosition = pager.getCurrentItemPositon();
                                // The modulo maps any pager position into the book list; with 5
                                // books, position 7 gives index 2.
                                Book b = bookList.get(currentItemPosition % bookList.size());
                                recommendFrag.openBook(b.bookId);
                            }
                        });
                    } else {
                        convertView = ll.inflate(R.layout.layout_3, null);
                        RecyclerView listView = (RecyclerView) convertView.findViewById(R.id.recyler_shelf);
                        listView.getParent().requestDisallowInterceptTouchEvent(false);
                        // Used as the GridLayoutManager span count: 4 columns by default, 3 when
                        // SITE_TYPE is RUO_CHU.
                        int rowCount = 4;
                        switch (Constants.SITE_TYPE) {
                            case RUO_CHU:
                                rowCount = 3;
                                break;
                            default:
                                break;
                        }
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, rowCount);
                        listView.setLayoutManager(gridLayoutManager);
                        // Each book tap in this grid goes through OnBookClickListener rather than
                        // onItemClick, because RecyclerView has no AdapterView item-click support.
                        BookRecyclerAdapter recyclerAdapter = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
                        recyclerAdapter.setOnBookClickListener(new OnBookClickListener() {
                            @Override
                            public void onClick(View v, Book mBook) {
                                recommendFrag.openBook(mBook.bookId);
                            }
                        });
                        listView.setAdapter(recyclerAdapter);
                        listView.setHasFixedSize(true);
                        // Books are added after setAdapter, so addAllBook's range-insert notice
                        // (starting at 0 for a new adapter) makes the grid show them.
                        recyclerAdapter.addAllBook(bookList);
                    }


                }
                // Layout_1 and Layout_2 share one row layout; Layout_2 only removes the list
                // dividers.
                if (layoutId == Layout_1 || layoutId == Layout_2) {
                    convertView = ll.inflate(R.layout.layout_1, null);
                    ListView gridView = (ListView) convertView.findViewById(R.id.listview);
                    gridView.setOnItemClickListener(GenerateLayout.this);
                    gridView.setAdapter(layoutAdapter);
                    // The tag holds the same list the adapter shows, so onItemClick can index it
                    // with the clicked position.
                    gridView.setTag(bookList);
                    if (layoutId == Layout_2) {
                        gridView.setDividerHeight(0);
                        gridView.setDivider(null);
                    }
                }
            }
            // The header title is set on every call, reused views included. Grid shelves and the
            // row at position 0 are skipped, whatever their layout.
            if (convertView != null && layoutId != Layout_0 && position != 0) {
                TextView title = (TextView) convertView.findViewById(R.id.title);
                title.setText(shelf.shelfName);
                View layoutMore = convertView.findViewById(R.id.layout_more);
                // Some row layouts have no layout_more view. Only the three shelf names matched
                // below make it visible; for any other name its visibility stays as inflated.
                if (layoutMore != null) {
                    if ("免费新作".equals(shelf.shelfName)) {
                        layoutMore.setVisibility(View.VISIBLE);
                        layoutMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else if ("VIP精品".equals(shelf.shelfName)) {
                        layoutMore.setVisibility(View.VISIBLE);
                        layoutMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else if ("完本佳作".equals(shelf.shelfName)) {
                        layoutMore.setVisibility(View.VISIBLE);
                        layoutMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            }
            return convertView;
        }

        private boolean mIsBeingDragged = true;
        private float xDistance, yDistance, mLastMotionX, mLastMotionY;
        private int currentSelected = 1;

        /**
         * Each position has its own type and the type count equals the row count, but is never
         * below one. This stops the ListView from handing one shelf's view to another shelf.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, getCount());
        }


    }

    /**
     * Reads the book list stored as the tag of the AdapterView that was clicked. The position maps
     * straight into it because LayoutAdapter shows the same list in the same order, with no header
     * rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final List<Book> list = (List<Book>) parent.getTag();
        Book book = list.get(position);
        final int bookId = book.bookId;
        recommendFrag.openBook(bookId);
    }

    /**
     * Callback used by BookRecyclerAdapter to pass the tapped item view together with its Book.
     */
    interface OnBookClickListener {
        void onClick(View v, Book mBook);
    }

    /**
     * Grid adapter for Layout_3 shelves. Books are only appended through addAllBook, and
     * getItemViewType returns TYPE_ITEM for every position, so each holder it creates is a
     * BookViewHolder.
     */
    public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private static final int TYPE_ITEM_TOP = 3;
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_ITEM = 3;
        /**
         * Guards the book list while addAllBook appends and records the old size.
         */
        private final Object lock;
        private Context mContext;
        private int itemResId;
        private static final String TAG = "BookRecyclerAdapter";
        private OnBookClickListener mOnItemClickListener = null;
        List<Book> books = new ArrayList<>();

        public BookRecyclerAdapter(Context context, int itemResId) {
            lock = new Object();
            this.mContext = context;
            this.itemResId = itemResId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LogUtil.logd("ShelfBookAdapter", "position=" + "1" + ", viewType=" + viewType);
            // Inflates against the parent without attaching, so RecyclerView supplies the layout
            // params; the adapter itself is each item's click listener.
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
                view.setOnClickListener(this);
                return new BookViewHolder(view);
            } else if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infinite_footer_view, parent, false);
                return new FooterViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LogUtil.logd(TAG, "onBindViewHolder=" + position);
            if (holder instanceof FooterViewHolder) {
                // the footer has nothing to bind
            } else if (holder instanceof BookViewHolder) {
                Book mBook = getItem(position);
                BookViewHolder bookViewHolder = (BookViewHolder) holder;
                setView(bookViewHolder, mBook);
                // Tagging the item view with its Book lets onClick pass the right book back
                // without looking up its position.
                bookViewHolder.itemView.setTag(mBook);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_ITEM;
        }

        public Book getItem(int position) {
            LogUtil.logd(TAG, "getItem=" + position);
            return books.get(position);
        }

        /**
         * Records the old size, appends, then notifies only the new range; with 4 books held,
         * adding 8 notifies positions 4 to 11. It returns false when addAll reports no change,
         * such as for an empty input list.
         */
        public boolean addAllBook(List<Book> SBook) {
            synchronized (lock) {
                int size = this.books.size();
                boolean result = books.addAll(SBook);
                if (result) {
                    notifyItemRangeInserted(size, SBook.size());
                    return true;
                } else {
                    return false;
                }
            }

        }

        /**
         * Looks up each field by id once per holder. An id missing from the inflated item layout
         * leaves that field null, and setView only uses imageView and bookName.
         */
        public class BookViewHolder extends RecyclerView.ViewHolder {
            public ImageView limitFree;
            public ImageView imageView;
            public TextView bookName;
            public TextView introduce;
            public TextView bookAuthor;
            public TextView updateTime;
            public ImageView titleIconArrow;
            public ImageView titleIconStatus;
            public TextView rankCountBg;
            public TextView notifyNum;
            public ImageView delText;
            public TextView progressText;

            public BookViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.book_img);
                bookName = (TextView) itemView.findViewById(R.id.book_name);
                introduce = (TextView) itemView.findViewById(R.id.introduce);
                bookAuthor = (TextView) itemView.findViewById(R.id.author);
                updateTime = (TextView) itemView.findViewById(R.id.update_time);
                titleIconArrow = (ImageView) itemView.findViewById(R.id.title_icon_arrow);
                titleIconStatus = (ImageView) itemView.findViewById(R.id.title_icon_status);
                rankCountBg = (TextView) itemView.findViewById(R.id.rank_count_bg);
                notifyNum = (TextView) itemView.findViewById(R.id.notify_num);
                delText = (ImageView) itemView.findViewById(R.id.del_text);
                progressText = (TextView) itemView.findViewById(R.id.progress_number);
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public TextView footerTextView;

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }


        /**
         * Loads the small cover through ImageLoader only when the app setting allows images;
         * otherwise it shows the bundled default cover, so reused holders never keep an old image.
         */
        protected void setView(BookViewHolder holder, final Book book) {
            LogUtil.logd("ShelfBookAdapter", "setView..............");
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
            } else {
                holder.imageView.setImageResource(R.drawable.default_cover);
            }
            holder.bookName.setText(book.bookName);
        }

        @Override
        public int getItemCount() {
            LogUtil.logd(TAG, "getItemCount=" + (books.size() + footViewList.size()));
            if (books == null) return 0;
            // The count is the books plus any entries in footViewList.
            return books.size() + footViewList.size();
        }

        private List<View> footViewList = new ArrayList<>();

        /**
         * The tag set in onBindViewHolder supplies the Book; with no listener set, the tap is
         * ignored.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(v, (Book) v.getTag());
            }
        }

        public void setOnBookClickListener(OnBookClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

    }

    /**
     * Per-shelf adapter for grid and list rows. It inflates an item layout chosen by layoutId,
     * caches view lookups in a CacheHolder, and then fills the fields that layout uses.
     */
    class LayoutAdapter extends ArrayAdapter<Book> {
        private int layout_two_column = R.layout.layout_one_column_item;
        private int layout_with_sort = R.layout.layout_with_sort_item;
        private int layout_ad_img = R.layout.layout_ad_img;
        private int layout_grid_item = R.layout.layout_grid_item;

        public LayoutAdapter(Context context, int resourceId, List<Book> objects) {
            super(context, resourceId, objects);
        }


        /**
         * Chained constructor; layoutId must be set here, because getView, getItemViewType and
         * getViewTypeCount all branch on it.
         */
        public LayoutAdapter(Context context, int resourceId, List<Book> objects, int layoutId, JSONObject config) {
            this(context, resourceId, objects);
            this.layoutId = layoutId;
            this.config = config;
        }

        private int layoutId;
        public JSONObject config;


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Book book = getItem(position);

            CacheHolder cacheHolder = null;
            // Views are inflated once and their lookups cached in the tag. Ids absent from a given
            // item layout leave null fields, which is why bookSort and imageView are null-checked
            // later.
            if (convertView == null) {
                switch (layoutId) {
                    case Layout_0:
                        convertView = ll.inflate(layout_ad_img, null);
                        break;
                    case Layout_1:
                        convertView = ll.inflate(layout_two_column, null);
                        break;
                    case Layout_2:
                        // Under Layout_2, position 0 uses the one-column item with details and
                        // every other position uses the sort item; getItemViewType keeps these two
                        // kinds from being reused for each other.
                        if (position == 0) {
                            convertView = ll.inflate(layout_two_column, null);
                        } else {
                            convertView = ll.inflate(layout_with_sort, null);
                        }
                        break;
                    case Layout_3:
                        convertView = ll.inflate(layout_grid_item, null);
                        break;
                }
                cacheHolder = new CacheHolder();
                cacheHolder.imageView = (ImageView) convertView.findViewById(R.id.book_img);
                cacheHolder.status = (ImageView) convertView.findViewById(R.id.title_icon_status);
                cacheHolder.limitFree = (ImageView) convertView.findViewById(R.id.limit_free);
                cacheHolder.bookName = (TextView) convertView.findViewById(R.id.book_name);
                cacheHolder.bookAuthor = (TextView) convertView.findViewById(R.id.author);
                cacheHolder.bookSort = (TextView) convertView.findViewById(R.id.sort);
                cacheHolder.updateTime = (TextView) convertView.findViewById(R.id.update_time);
                cacheHolder.introduce = (TextView) convertView.findViewById(R.id.introduce);
                convertView.setTag(cacheHolder);
            } else {
                cacheHolder = (CacheHolder) convertView.getTag();
            }

            int layout = layoutId;
            switch (layout) {
                case Layout_0:
                    // The Layout_0 item's root view is the ImageView, and it loads imageUrl
                    // instead of iconUrlSmall.
                    final ImageView imageView = (ImageView) convertView;
                    ImageLoader.getInstance().displayImage(book.imageUrl, imageView, ImageLoaderOptUtils.getBookCoverOpt());
                    break;
                case Layout_1:
                    cacheHolder.bookName.setText(book.bookName);
                    cacheHolder.introduce.setText(book.content);
                    cacheHolder.bookAuthor.setText("作者：" + book.authorName);
                    cacheHolder.updateTime.setText(book.updateTime);
                    cacheHolder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
                case Layout_2:
                    if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {//增加分类信息
                        // Splits on the first full-width colon only, so "A：B：C" becomes "A
                        // :《B：C》".
                        String[] strings = book.bookName.split("\\：", 2);
                        cacheHolder.bookName.setText(String.format("%s :《%s》", strings[0], strings[1]));
                    } else {
                        cacheHolder.bookName.setText(book.bookName);
                    }
                    if (cacheHolder.bookSort != null) {
                        cacheHolder.bookSort.setText(book.sort);
                    }
                    // Only the first Layout_2 row's item has intro, author and update-time fields
                    // to fill.
                    if (position == 0) {
                        cacheHolder.introduce.setText(book.content);
                        cacheHolder.bookAuthor.setText("作者：" + book.authorName);
                        cacheHolder.updateTime.setVisibility(View.GONE);
                        cacheHolder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    }
                    break;
                case Layout_3:
                    cacheHolder.bookName.setText(book.bookName);
                    cacheHolder.bookAuthor.setText(book.authorName);
                    cacheHolder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
                    break;
            }

            // Applies to every layout whose item has a book_img view, with the same show-image
            // setting and default cover as BookRecyclerAdapter.setView.
            if (cacheHolder.imageView != null) {
                if (ReaderApplication.getInstance().showImage()) {
                    ImageLoader.getInstance().displayImage(book.iconUrlSmall, cacheHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
                } else {
                    cacheHolder.imageView.setImageResource(R.drawable.default_cover);
                }
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 for the first row and 1 for the rest, matching the two item layouts inflated
            // for Layout_2.
            if (layoutId == Layout_2) {
                if (position == 0) {
                    return 0;
                } else {
                    return 1;
                }
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            if (layoutId == Layout_2) {
                return 2;
            }
            // Layouts other than Layout_2 use one item layout, so the default single type applies.
            return super.getViewTypeCount();
        }
    }

    /**
     * Caches the findViewById results for one LayoutAdapter item view; fields stay null when the
     * item layout lacks that id.
     */
    public static class CacheHolder {
        public ImageView limitFree;
        public TextView bookName;
        public TextView introduce;
        public TextView bookAuthor;
        public ImageView imageView;
        public TextView updateTime;
        public ImageView status;
        public TextView bookSort;
    }

}
