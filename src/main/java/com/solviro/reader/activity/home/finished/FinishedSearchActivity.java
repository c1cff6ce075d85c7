/*
 * Keyword search over finished books, shown in pages. The search button resets to page 1 and
 * replaces the list, and the adapter's load-more callback moves to the next page and appends to
 * it. Both paths go through search(), which reads the shared queryString, page and totalPages
 * fields, so queryString must be set before the first call. Replies that arrive after the activity
 * is destroyed are ignored.
 */
package com.solviro.reader.activity.home.finished;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 完本搜索: searches finished books by keyword, 20 a page.
 */
public class FinishedSearchActivity extends BaseFragmentActivity {
    /**
     * Kept as a string because every request parameter is sent as text.
     */
    private static final String PAGE_SIZE = "20";

    private EditText searchEdit;
    private View emptyView;
    private BookLibrarySortAdapter adapter;
    private String queryString;
    /**
     * The 1-based page of the last request. It moves forward before a load-more request and back
     * if that request fails, so it names the last page actually shown.
     */
    private int page = 1;
    /**
     * Stays 0 until a reply reports it. A reply without data leaves the previous value in place.
     */
    private int totalPages;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FinishedSearchActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_search);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "完本搜索");
        setLoadingView(findViewById(R.id.rl_root_view));
        searchEdit = (EditText) findViewById(R.id.et_finished_search);
        emptyView = findViewById(R.id.empty_view);
        findViewById(R.id.tv_finished_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = searchEdit.getText().toString().trim();
                // A blank or all-space entry only shows a toast, and the previous query and
                // results stay.
                if (TextUtils.isEmpty(text)) {
                    SolviRoToast.showToast("请输入书名或作者");
                    return;
                }
                hideKeybord();
                queryString = text;
                // Resetting page here makes a new query start from its first page instead of
                // continuing the old paging.
                page = 1;
                search(false);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_finished_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookLibrarySortAdapter(new ArrayList<BookLibrarySortResult.DataBean.ContentBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                int bookId = ((BookLibrarySortResult.DataBean.ContentBean) a.getData().get(position)).getId();
                ActivityUtils.openBook(FinishedSearchActivity.this, bookId, "完本搜索", "", position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with totalPages 3, scrolling fetches page 2 and then page 3. The next
                // request finds 3 < 3 false and marks the end.
                if (page < totalPages) {
                    page++;
                    search(true);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    final void search(final boolean isLoadMore) {
        Map<String, Object> params = new HashMap<>();
        params.put("queryString", queryString);
        params.put("finish", "true");
        params.put("highlight", "false");
        params.put("size", PAGE_SIZE);
        params.put("page", String.valueOf(page));
        // Only a fresh search shows the full loading view; load-more relies on the adapter's
        // footer instead.
        if (!isLoadMore) {
            loading();
        }
        new NetModel().doGet(SolviRoApi.SEARCH_DOMAIN + "search", params, new NetModel.NetResultListener() {
            @Override
            public void onSuccess(JSONObject rs) {
                // onDestory is the base activity's flag. Returning here keeps a late reply from
                // touching views that are gone.
                if (onDestory) {
                    return;
                }
                disLoading();
                // Parsing happens only when a data object is present. Otherwise the list below
                // stays empty and totalPages is not updated.
                BookLibrarySortResult result = null;
                if (rs != null && rs.optJSONObject("data") != null) {
                    result = (BookLibrarySortResult) JsonUtil.JsonToBean(rs.toString(), BookLibrarySortResult.class);
                }
                List<BookLibrarySortResult.DataBean.ContentBean> list = new ArrayList<>();
                if (result != null && result.getData() != null && result.getData().getContent() != null) {
                    totalPages = result.getData().getTotalPages();
                    list = result.getData().getContent();
                }
                // Called on every success so the footer leaves its loading state before new rows
                // arrive.
                adapter.loadMoreComplete();
                if (isLoadMore) {
                    adapter.addData(list);
                } else {
                    adapter.setNewData(list);
                    // The empty view changes only on a fresh search; an empty extra page just adds
                    // nothing.
                    emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                if (onDestory) {
                    return;
                }
                disLoading();
                if (isLoadMore) {
                    // Undoes the increment from onLoadMoreRequested so the next pull retries the
                    // same page.
                    page--;
                    adapter.loadMoreFail();
                } else {
                    // A failed fresh search keeps the old rows on screen and only reports the
                    // error.
                    SolviRoToast.showToast(R.string.network_error);
                }
            }
        });
    }
}
