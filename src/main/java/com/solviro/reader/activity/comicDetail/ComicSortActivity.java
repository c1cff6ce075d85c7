/*
 * Shows a paged three-column grid of comics for one sort category, taken from the intent extras
 * "sortType" and "sortName". loadData builds the list URL from the sort type, the page size and
 * current_page, then runs a StringSyncThread that replies to handleMessage. handleMessage parses
 * the JSON, clears the shared list only for a refresh, and appends every entry of "data". The
 * adapter holds that same list, so notifyDataSetChanged is enough to show new rows. Swipe refresh
 * and the error view's retry go back to page 1, while loading more raises the page before it
 * requests.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComicSortActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener {

    public static final String TAG = "";
    /**
     * Message code that handleMessage filters on; the request type passed to the thread comes back
     * in arg1, where TYPE_REFRESH replaces the list and TYPE_ADD appends to it.
     */
    public static final int WHAT_COMIC_SORT = 60544;
    private static final int TYPE_REFRESH = 12123;
    private static final int TYPE_ADD = 12424;
    /**
     * The same instance is given to the adapter, so it must be changed in place and never
     * reassigned, or the grid would stop seeing updates.
     */
    private List<JSONObject> list = new ArrayList<>();
    private int sortType;
    private String sortName = "";
    private ComicSortAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Resources res;
    private ErrorView errorView;
    SRecyclerView recyclerView;
    View authorEmptyView;
    private int current_status = 1;
    int current_page = 1;
    /**
     * Page size sent with every request; 12 items fill four rows of the three-column grid.
     */
    private int count_per_page = 12;
    private StringSyncThread comicSortThread;
    private int totalPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comic_sort);

        View root = findViewById(R.id.root);
        View toolbar = root.findViewById(R.id.toolbar);
        // Falls back to sort type 1 when the extra is absent; sortName then stays null rather than
        // keeping the empty default.
        sortType = getIntent().getIntExtra("sortType", 1);
        sortName = getIntent().getStringExtra("sortName");
        setToolBarHeight(root, toolbar, sortName, true);

        recyclerView = (SRecyclerView) findViewById(R.id.comic_sort_recyview);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));

        recyclerView.setLoadingMoreProgressView(R.layout.progress_bar);

        recyclerView.setLoadingListener(new SRecyclerView.LoadingListener() {
                                            @Override
                                            public void onLoadMore() {
                                                // The page is advanced before the request, so on
                                                // reply current_page already names the page just
                                                // loaded and can be compared with pageCount.
                                                current_page++;
                                                loadData(TYPE_ADD);
                                            }
                                        }
        );
        adapter = new ComicSortAdapter(this, list);
        recyclerView.setAdapter(adapter);

        res = getResources();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        current_page = 1;
                        // Clears the no-more flag set on the last page, so load-more works again
                        // after a refresh.
                        recyclerView.setNoMore(false);
                        loadData(TYPE_REFRESH);
                    }
                }
        );
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        authorEmptyView = findViewById(R.id.author_task_emptyView);
        setLoadingView(root);
        // Shows the loading view; handleMessage hides it on any reply.
        loading();

        loadData(TYPE_REFRESH);
    }

    final void loadData(int type) {
        // For example, sortType 3 and page 2 give ".../cartoon/sort/list/3?pageSize=12&page=2"
        // appended to the comic base URL.
        comicSortThread = new StringSyncThread(handler, Constants.ANDROID_URL_COMIC + "cartoon/sort/list/" + sortType + "?pageSize=" + count_per_page + "&page=" + current_page, WHAT_COMIC_SORT, type);
        comicSortThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String result = (String) msg.obj;

        JSONObject jso = JsonUtil.getJSONObject(result);
        // Indicators are stopped before the message code or status is checked, so a failed reply
        // also ends the spinner.
        disLoading();
        swipeRefreshLayout.setRefreshing(false);
        if (msg.what == WHAT_COMIC_SORT) {
            // A status of 1 means success; any other value shows the error view and leaves the
            // list as it was.
            if (1 == JsonUtil.getInt(jso, "status")) {
                if (msg.arg1 == TYPE_REFRESH) {
                    list.clear();
                }
                JSONArray jsa = JsonUtil.getJSONArray(jso, "data");
                // A null or empty "data" adds nothing, but the code still notifies the adapter and
                // checks the page count below.
                if (jsa != null && jsa.length() != 0) {
                    for (int i = 0; i < jsa.length(); i++) {
                        JSONObject item = JsonUtil.getJSONObject(jsa, i);
                        list.add(item);
                    }
                }

                adapter.notifyDataSetChanged();

                int pageCount = JsonUtil.getInt(jso, "pageCount");

                // With pageCount 3, the reply for page 3 marks the end, while the reply for page 2
                // only ends the load-more spinner so another page can be asked for.
                if (current_page >= pageCount) {
                    recyclerView.setNoMore(true);
                } else {
                    recyclerView.loadMoreComplete();
                }

            } else {
                errorView.setVisibility(View.VISIBLE);
            }
        }
        return super.handleMessage(msg);


    }

    @Override
    public void clickRefresh() {
        // The error view's retry starts again from page 1 and hides itself before the new request.
        current_page = 1;
        errorView.setVisibility(View.INVISIBLE);
        loadData(TYPE_REFRESH);
    }
}
