/*
 * Shows one selected book list from the sign-in page: its name, intro and books, with the first
 * book's cover as the header image. onCreate wires the views and the list, then loadShelf starts a
 * StringSyncThread whose reply arrives in handleMessage as a JSON string. handleMessage fills
 * bookList in place and notifies the adapter, or shows the error view, and the error view's
 * refresh calls loadShelf again. A tap on a book opens it by its bookId.
 */
package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选书单详情：签到页精选书单 "id" 的书单名、简介和书，首本书的封面做头图；点书打开详情。
 */
public class BookCoverDetailActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener {
    /**
     * Message code tying the sync thread's reply to handleMessage, which ignores any other what
     * value.
     */
    private static final int WHAT_SHELF = 1;

    private ErrorView errorView;
    private TextView textName;
    private TextView textIntro;
    private ImageView imageCover;
    /**
     * The adapter is built over this same list, so handleMessage refills it in place instead of
     * replacing it.
     */
    private List<JSONObject> bookList = new ArrayList<>();
    private BookAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_book_cover_detail);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "精选书单");
        loadingView = findViewById(R.id.loading_view);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        textName = (TextView) findViewById(R.id.tv_cover_shelf_name);
        textIntro = (TextView) findViewById(R.id.tv_cover_shelf_intro);
        imageCover = (ImageView) findViewById(R.id.iv_cover_shelf_cover);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_cover_books);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter(bookList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads bookId from the clicked JSON row, and the position indexes bookList
                // directly because the adapter has no header rows.
                ActivityUtils.openBook(BookCoverDetailActivity.this, JsonUtil.getInt(bookList.get(position), "bookId"));
            }
        });
        recyclerView.setAdapter(adapter);
        loadShelf();
    }

    private void loadShelf() {
        // The loading view stays up until handleMessage runs, on success or failure.
        loadingView.setVisibility(View.VISIBLE);
        // The id extra is appended to the query as it is, so the caller must supply it.
        syncThread = new StringSyncThread(handler, "/recommend/shelfs?shelfs=" + getIntent().getStringExtra("id"), WHAT_SHELF);
        syncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is destroyed are dropped before any view is
        // touched.
        if (onDestory || msg.what != WHAT_SHELF) return false;
        loadingView.setVisibility(View.GONE);
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        JSONArray data = JsonUtil.getJSONArray(json, "data");
        // A false result, a missing data array or an empty one all show the same error view.
        if (!JsonUtil.getBoolean(json, "result") || data == null || data.length() == 0) {
            errorView.setVisibility(View.VISIBLE);
            return true;
        }
        // INVISIBLE keeps the error view's space in the layout while it is hidden.
        errorView.setVisibility(View.INVISIBLE);
        // Only the first shelf in data is shown; any further entries are ignored.
        JSONObject shelf = JsonUtil.getJSONObject(data, 0);
        textName.setText(JsonUtil.getString(shelf, "shelfName"));
        textIntro.setText(JsonUtil.getString(shelf, "intro"));
        JSONArray books = JsonUtil.getJSONArray(shelf, "list");
        // Clearing first makes a refresh replace the books instead of appending to them.
        bookList.clear();
        // A missing list gives an empty bookList, so the name and intro are still shown and only
        // the cover is skipped.
        for (int i = 0; books != null && i < books.length(); i++) {
            bookList.add(JsonUtil.getJSONObject(books, i));
        }
        adapter.notifyDataSetChanged();
        // The header image is only set when there is a first book to take its cover from.
        if (!bookList.isEmpty()) {
            ImageLoader.getInstance().displayImage(coverUrl(bookList.get(0)), imageCover, ImageLoaderOptUtils.getBookCoverOpt());
        }
        return true;
    }

    private static String coverUrl(JSONObject book) {
        String cover = JsonUtil.getString(book, "iconUrlSmall");
        // null stays null, an http or https URL is kept, and a path such as "/b/2.jpg" gets the
        // image-host prefix.
        return cover != null && !cover.startsWith("http") ? "https://img.example" + cover : cover;
    }

    @Override
    public void clickRefresh() {
        // The error view is hidden first so that only the loading view shows during the retry.
        errorView.setVisibility(View.INVISIBLE);
        loadShelf();
    }

    /**
     * Rows are raw JSON objects, and fields missing from a book come back from JsonUtil and go
     * straight into the views.
     */
    class BookAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

        BookAdapter(@Nullable List<JSONObject> data) {
            super(R.layout.item_cover_detail_book, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JSONObject item) {
            helper.setText(R.id.tv_cover_book_name, JsonUtil.getString(item, "bookName"))
                    .setText(R.id.tv_cover_book_author, JsonUtil.getString(item, "authorName"))
                    .setText(R.id.tv_cover_book_intro, JsonUtil.getString(item, "introduce"));
            ImageLoader.getInstance().displayImage(coverUrl(item), (ImageView) helper.getView(R.id.iv_cover_book), ImageLoaderOptUtils.getBookCoverOpt());
        }
    }
}
