/*
 * Turns a list of Shelf objects into the rows of the free home page, choosing the row layout from
 * the row's position: a four-column horizontal grid, a sort block, or a ranking list. For each
 * row, getView parses the shelf's bookArray into Book objects. It then hands those books to the
 * nested BookRecyclerAdapter for the grid, or to ShelfLayoutAdapter for the list rows. Book clicks
 * from the list rows come back to onItemClick, which looks up the book in the list view's tag and
 * asks the owning FreeFragment to open it. Cover images in this adapter and in BookRecyclerAdapter
 * share one lazily built set of DisplayImageOptions.
 */
package com.solviro.reader.activity.home.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.DisScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.OnBookClickListener;
import unnamed.ShelfBookClickListener;
import unnamed.ShelfOpenBookListener;
import unnamed.Shelf;

/**
 * 免费首页 书架列表适配器
 */
public class FreeShelfAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    public LayoutInflater inflater;
    /**
     * Built on the first call to getDisplayImageOptions and reused after that. It serves every
     * cover shown by this adapter and by the nested BookRecyclerAdapter.
     */
    private DisplayImageOptions imageOptions;
    private List<Shelf> shelves;
    /**
     * Row type codes returned by getItemViewType and also passed to ShelfLayoutAdapter as its
     * viewType. Each code must stay below getViewTypeCount, because list views index their pools
     * of recycled views by type.
     */
    public static final int SHELF_HORIZONTAL = 1; // 横向滚动
    public static final int SHELF_VERTICAL_SORT = 2; // 纵向分类
    public static final int SHELF_VERTICAL_RANK = 3; // 纵向排名

    /**
     * Receives openBook calls from list item clicks and is handed out through getFragment.
     */
    private FreeFragment fragment;

    public FreeShelfAdapter(Context context, FreeFragment fragment, List<Shelf> shelves) {
        inflater = LayoutInflater.from(context);
        this.shelves = shelves;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position. Position 0 is the horizontal grid, position 2 is the
        // ranking list, and every other position is a sort row. For example, five shelves give the
        // types 1, 2, 3, 2, 2.
        int type = 2;
        switch (position) {
            case 0:
                type = SHELF_HORIZONTAL;
                break;
            case 2:
                type = SHELF_VERTICAL_RANK;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Four slots leave room for type codes 1 to 3, since every type has to be smaller than
        // this count.
        return 4;
    }

    @Override
    public int getCount() {
        return shelves.size();
    }

    @Override
    public Shelf getItem(int position) {
        return shelves.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids tell rows apart in no way.
        return 0;
    }

    // 0-横向
    // 2-纵向排名
    // 其余-纵向分类
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Shelf shelf = getItem(position);
        // The book list is rebuilt on every call. Sort rows are rebound with it on every call; other
        // rows use it only when a new row is inflated, and a recycled one keeps the books it was
        // first built with, and only its title is refreshed below.
        List<Book> books = new ArrayList<Book>();
        // Each element of the shelf's bookArray becomes one Book, in array order. An empty array
        // gives an empty list.
        for (int i = 0; i < shelf.bookArray.length(); i++) {
            books.add(new Book(this, JsonUtil.getJSONObject(shelf.bookArray, i)));
        }
        // A sort row is bound again even when it is recycled, and it reuses the recycled view if
        // there is one. Horizontal and ranking rows are only built when no view is recycled.
        if (convertView == null || type == SHELF_VERTICAL_SORT) {

            switch (type) {
                case SHELF_HORIZONTAL:
                    convertView = inflater.inflate(R.layout.free_tj, null);
                    RecyclerView recyclerView = (RecyclerView) convertView
                            .findViewById(R.id.free_shelf_scrollview);
                    // Passing false lets the ancestors keep intercepting touch events that start
                    // on the grid.
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                    // Four columns, so the books fill the grid row by row, four at a time.
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                    BookRecyclerAdapter adapter = new BookRecyclerAdapter(this,
                            context, R.layout.shelf_free_tj_item_content);
                    adapter.setOnBookClickListener(new ShelfBookClickListener(this));
                    recyclerView.setAdapter(adapter);
                    recyclerView.setHasFixedSize(true);
                    // Books are added after the adapter is attached, so the insert notification
                    // from addAllBook reaches the grid.
                    adapter.addAllBook(books);
                    break;
                case SHELF_VERTICAL_SORT:
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.shelf_free_layout_f, null);
                    }
                    DisScrollListView listView = (DisScrollListView) convertView
                            .findViewById(R.id.shelf_free_layout_f_listview);
                    listView.setOnItemClickListener(this);
                    // The first book goes into the header card and is removed, so the list below
                    // shows the rest. If the shelf has no books, remove(0) throws an
                    // IndexOutOfBoundsException.
                    Book book = books.remove(0);
                    View view = convertView.findViewById(R.id.shelf_frist_book);
                    ImageView coverView = (ImageView) convertView
                            .findViewById(R.id.book_image_iv);
                    TextView bookName = (TextView) convertView
                            .findViewById(R.id.book_name_tv);
                    TextView bookAuthor = (TextView) convertView
                            .findViewById(R.id.book_author_tv);
                    TextView bookIntro = (TextView) convertView.findViewById(R.id.book_introduce_tv);
                    bookName.setText(book.bookName);
                    bookAuthor.setText(book.authorName);
                    bookIntro.setText(book.content);
                    ImageLoader.getInstance().displayImage(book.iconUrlSmall, coverView,
                            getDisplayImageOptions());
                    view.setOnClickListener(new ShelfOpenBookListener(this, book));
                    listView.setAdapter(new ShelfLayoutAdapter(context, books, type));
                    // The tag holds the same list the adapter shows, taken after the first book
                    // was removed, so onItemClick indexes it directly. With four books, list
                    // position 0 is the shelf's second book.
                    listView.setTag(books);
                    break;
                case SHELF_VERTICAL_RANK:
                    convertView = inflater.inflate(R.layout.shelf_free_layout_c, null);
                    DisScrollListView listView1 = (DisScrollListView) convertView
                            .findViewById(R.id.shelf_free_layout_f_listview);
                    listView1.setOnItemClickListener(this);
                    // Ranking rows list every book of the shelf, with no header card split off.
                    listView1.setAdapter(new ShelfLayoutAdapter(context, books, type));
                    listView1.setTag(books);
                    break;
            }
        }

        // The title is refreshed for every row, recycled or not. Layouts without R.id.title return
        // null and are skipped.
        TextView headView = (TextView) convertView.findViewById(R.id.title);
        if (headView != null) {
            headView.setText(shelf.title);
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        List<Book> list = (List<Book>) parent.getTag();
        // The clicked position indexes the tag list set in getView, and the book's id is forwarded
        // to the fragment.
        int bookId = list.get(position).bookId;
        fragment.openBook(bookId);
    }

    public DisplayImageOptions getDisplayImageOptions() {
        // Built once and cached. The same placeholder drawable is used while loading, for an empty
        // URI and on failure. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and
        // results are cached both in memory and on disk.
        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.ic_launcher_write)
                    .showImageForEmptyUri(R.drawable.ic_launcher_write)
                    .imageScaleType(ImageScaleType.NONE)
                    .showImageOnFail(R.drawable.ic_launcher_write)
                    .displayer(new SimpleBitmapDisplayer()).cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();

        }

        return imageOptions;
    }

    public static FreeFragment getFragment(FreeShelfAdapter freeShelfAdapter) {
        // Static accessor that hands out the fragment to code that holds only the adapter.
        return freeShelfAdapter.fragment;
    }

    /**
     * One book parsed from a shelf's JSON entry. All fields are public and are assigned only in
     * the constructor.
     */
    public static class Book {
        final FreeShelfAdapter shelfAdapter;
        public int bookId;
        public String bookName;
        public String content;
        public String sort;
        public String updateTime;
        public String iconUrlSmall;
        public String iconUrlLarge;
        public boolean xianMian;
        public boolean finished;
        public String imageUrl;
        public String authorName;

        public Book(FreeShelfAdapter freeShelfAdapter, JSONObject object) {
            shelfAdapter = freeShelfAdapter;
            // Logs the raw JSON of every book before its fields are read.
            LogUtil.logd("jsonBook", object.toString());
            bookId = JsonUtil.getInt(object, "bookId");
            bookName = JsonUtil.getString(object, "bookName");
            content = JsonUtil.getString(object, "content");
            sort = JsonUtil.getString(object, "sort");
            updateTime = JsonUtil.getString(object, "updateTime");
            iconUrlSmall = JsonUtil.getString(object, "iconUrlSmall");
            iconUrlLarge = JsonUtil.getString(object, "iconUrlSmall");
            imageUrl = JsonUtil.getString(object, "imageUrl");
            authorName = JsonUtil.getString(object, "authorName");
            xianMian = JsonUtil.getBoolean(object, "xianMian");
            finished = JsonUtil.getBoolean(object, "finished");
        }
    }

    /**
     * Feeds the horizontal grid. Books accumulate through addAllBook, and each click is passed to
     * the registered listener along with the Book stored in the item view's tag.
     */
    public static class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {
        final FreeShelfAdapter shelfAdapter;
        private final Object lock = new Object();
        private OnBookClickListener bookClickListener = null;
        List<Book> books = new ArrayList<Book>();
        private Context context;
        private int itemLayoutId;

        public BookRecyclerAdapter(FreeShelfAdapter freeShelfAdapter, Context context, int id) {
            shelfAdapter = freeShelfAdapter;
            this.context = context;
            itemLayoutId = id;
        }

        @Override
        public int getItemViewType(int position) {
            // Only one type is reported, so onCreateViewHolder always receives viewType 3 and
            // every item uses itemLayoutId.
            return FreeShelfAdapter.SHELF_VERTICAL_RANK;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LogUtil.logd("ShelfBookAdapter", "position=1, viewType=" + viewType);
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup,
                    false);
            // The adapter itself listens to every item view. onClick depends on the Book tag that
            // onBindViewHolder sets.
            view.setOnClickListener(this);
            return new BookViewHolder(this, view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LogUtil.logd("BookRecyclerAdapter", "onBindViewHolder=" + position);

            if (holder instanceof BookViewHolder) {
                Book book = getItem(position);
                setView((BookViewHolder) holder, book);
                // The tag is rewritten on every bind, so a recycled item view always carries the
                // book it currently shows.
                holder.itemView.setTag(book);
            }

        }

        public Book getItem(int position) {
            LogUtil.logd("BookRecyclerAdapter", "getItem=" + position);
            return books.get(position);
        }

        public void clearBooks() {
            books.clear();
            notifyDataSetChanged();
        }

        public boolean addAllBook(List<Book> books) {
            synchronized (lock) {
                // The old size is the index where the new books start. For example, with 3 books
                // held, adding 4 notifies an insert at index 3 with a count of 4.
                int startPosition = this.books.size();
                // addAll returns false for an empty list, so in that case nothing is notified and
                // the method returns false.
                if (this.books.addAll(books)) {
                    notifyItemRangeInserted(startPosition, books.size());
                    return true;
                }
                return false;
            }
        }

        protected void setView(final BookViewHolder holder, final Book bookData) {
            LogUtil.logd("ShelfBookAdapter", "setView..............");
            // With images off the cover is a placeholder; name and free badge are set either way.
            if (ReaderApplication.getInstance().showImage()) {
                ImageLoader.getInstance().displayImage(bookData.iconUrlSmall, holder.imageView,
                        shelfAdapter.getDisplayImageOptions());
            } else {
                holder.imageView.setImageResource(R.drawable.ic_launcher_write);
            }
            holder.bookName.setText(bookData.bookName);
            holder.limitFree.setVisibility(bookData.xianMian ? View.VISIBLE : View.GONE);

        }

        @Override
        public int getItemCount() {
            LogUtil.logd("BookRecyclerAdapter", "getItemCount=" + books.size());
            // Returns 0 when the list is null instead of throwing.
            return books == null ? 0 : books.size();
        }

        @Override
        public void onClick(View v) {
            // Clicks that happen before setOnBookClickListener is called are ignored.
            if (bookClickListener != null) {
                bookClickListener.onBookClick(v, (Book) v.getTag());
            }
        }

        public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
            this.bookClickListener = onBookClickListener;
        }

        /**
         * 书籍视图容器
         */
        public static class BookViewHolder extends RecyclerView.ViewHolder {
            final BookRecyclerAdapter recyclerAdapter;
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

            /**
             * Each view is looked up once by id when the holder is created. An id missing from the
             * inflated layout leaves its field null, and setView reads only imageView, bookName
             * and limitFree.
             */
            public BookViewHolder(
                    BookRecyclerAdapter bookRecyclerAdapter, View itemView) {
                super(itemView);
                this.recyclerAdapter = bookRecyclerAdapter;
                imageView = (ImageView) itemView.findViewById(R.id.book_image_iv);
                bookName = (TextView) itemView.findViewById(R.id.book_name_tv);
                introduce = (TextView) itemView.findViewById(R.id.book_introduce_tv);
                bookAuthor = (TextView) itemView.findViewById(R.id.book_author_tv);
                updateTime = (TextView) itemView.findViewById(R.id.book_rank_tv);
                titleIconArrow = (ImageView) itemView.findViewById(R.id.book_image_header);
                titleIconStatus = (ImageView) itemView.findViewById(R.id.iv_title);
                rankCountBg = (TextView) itemView.findViewById(R.id.tv_rank_count_bg);
                notifyNum = (TextView) itemView.findViewById(R.id.tv_header);
                limitFree = (ImageView) itemView.findViewById(R.id.book_product_status_iv);
                delText = (ImageView) itemView.findViewById(R.id.shelf_del);
                progressText = (TextView) itemView.findViewById(R.id.book_product_progress);
            }
        }
    }

}
