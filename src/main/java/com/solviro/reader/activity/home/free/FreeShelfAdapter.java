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
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.DisScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShelfBookClickListener;
import unnamed.ShelfOpenBookListener;
import unnamed.Shelf;

/**
 * 免费首页 书架列表适配器
 */
public class FreeShelfAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    public LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private List<Shelf> shelves;
    /**
     * Type values must stay below getViewTypeCount(). The same three values also pick the item
     * layout in ShelfLayoutAdapter.
     */
    public static final int SHELF_HORIZONTAL = 1; // 横向滚动
    public static final int SHELF_VERTICAL_SORT = 2; // 纵向分类
    public static final int SHELF_VERTICAL_RANK = 3; // 纵向排名

    private FreeFragment fragment;

    public FreeShelfAdapter(Context context, FreeFragment fragment, List<Shelf> shelves) {
        inflater = LayoutInflater.from(context);
        this.shelves = shelves;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Only the position decides the row type. Position 0 is horizontal and 2 is rank; every other
     * position falls back to 2, which is the sort type.
     */
    @Override
    public int getItemViewType(int position) {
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

    /**
     * This must be greater than the largest type returned (3), because ListView keeps one recycle
     * pool per type and indexes the pools by type value.
     */
    @Override
    public int getViewTypeCount() {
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
        List<FreeShelfAdapter$Book> books = new ArrayList<FreeShelfAdapter$Book>();
        for (int i = 0; i < shelf.bookArray.length(); i++) {
            books.add(new FreeShelfAdapter$Book(this, JsonUtil.getJSONObject(shelf.bookArray, i)));
        }
        if (convertView == null || type == SHELF_VERTICAL_SORT) {

            switch (type) {
                case SHELF_HORIZONTAL:
                    convertView = inflater.inflate(R.layout.free_tj, null);
                    RecyclerView recyclerView = (RecyclerView) convertView
                            .findViewById(R.id.free_shelf_scrollview);
                    // Passing false lets the parent keep intercepting touch events.
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                    FreeShelfAdapter$BookRecyclerAdapter adapter = new FreeShelfAdapter$BookRecyclerAdapter(this,
                            context, R.layout.shelf_free_tj_item_content);
                    adapter.setOnBookClickListener(new ShelfBookClickListener(this));
                    recyclerView.setAdapter(adapter);
                    recyclerView.setHasFixedSize(true);
                    adapter.addAllBook(books);
                    break;
                case SHELF_VERTICAL_SORT:
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.shelf_free_layout_f, null);
                    }
                    DisScrollListView listView = (DisScrollListView) convertView
                            .findViewById(R.id.shelf_free_layout_f_listview);
                    listView.setOnItemClickListener(this);
                    // The first book fills the header card and is removed, so the list and its tag
                    // hold only the rest. An empty bookArray makes remove(0) throw
                    // IndexOutOfBoundsException.
                    FreeShelfAdapter$Book book = books.remove(0);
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
                    // onItemClick finds books through this tag, so it must be the same list the
                    // list adapter shows.
                    listView.setTag(books);
                    break;
                case SHELF_VERTICAL_RANK:
                    convertView = inflater.inflate(R.layout.shelf_free_layout_c, null);
                    DisScrollListView listView1 = (DisScrollListView) convertView
                            .findViewById(R.id.shelf_free_layout_f_listview);
                    listView1.setOnItemClickListener(this);
                    listView1.setAdapter(new ShelfLayoutAdapter(context, books, type));
                    listView1.setTag(books);
                    break;
            }
        }

        // Layouts without R.id.title return null here, and the title is then skipped.
        TextView headView = (TextView) convertView.findViewById(R.id.title);
        if (headView != null) {
            headView.setText(shelf.title);
        }

        return convertView;
    }

    /**
     * This serves both vertical list types; the horizontal grid uses ShelfBookClickListener
     * instead. position indexes the tag list, which for sort rows leaves out the header book.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        List<FreeShelfAdapter$Book> list = (List<FreeShelfAdapter$Book>) parent.getTag();
        int bookId = list.get(position).bookId;
        fragment.openBook(bookId);
    }

    /**
     * These options are built once and shared by every cover. RGB_565 uses 2 bytes per pixel
     * instead of 4, so a 120x160 cover takes 38,400 bytes rather than 76,800.
     */
    public DisplayImageOptions getDisplayImageOptions() {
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

    /**
     * Static accessor for the fragment held by the given adapter.
     */
    public static FreeFragment getFragment(FreeShelfAdapter freeShelfAdapter) {
        return freeShelfAdapter.fragment;
    }

}
