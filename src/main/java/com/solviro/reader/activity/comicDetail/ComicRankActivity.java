/*
 * Shows one paged comic ranking, chosen by the "rankType" extra, in a vertical list with
 * pull-to-refresh and load-more. loadData requests page current_page of the "home/<rankType>/list"
 * endpoint and passes TYPE_REFRESH or TYPE_ADD. handleMessage reads that value back from msg.arg1
 * to decide whether to clear the shared list before appending. Scrolling to the end increments
 * current_page, while a pull or the error view's refresh resets it to 1. Each reply's "pageCount"
 * decides whether the list stops offering more pages. Tapping a row starts ComicDetailActivity.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

public class ComicRankActivity extends BaseFragmentActivity implements View.OnClickListener, ErrorView.IErrorViewListener {
    public static final String TAG = "";
    /**
     * Message code given to the request thread and matched in handleMessage.
     */
    public static final int WHAT_COMIC_RANK = 605;

    /**
     * Sent with each request and read back from msg.arg1: TYPE_REFRESH replaces the list, and
     * TYPE_ADD appends to it.
     */
    private static final int TYPE_REFRESH = 1223;
    private static final int TYPE_ADD = 1224;

    private StringSyncThread comicSortThread;
    SRecyclerView recyclerView;
    private ComicRankAdapter adapter;
    private List<JSONObject> list = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private Resources res;
    private String rankName = "";
    private int current_status = 1;
    private int rankType;
    /**
     * One-based page number. It is incremented on load-more and reset to 1 by both kinds of
     * refresh.
     */
    int current_page = 1;
    /**
     * Sent as pageSize in every request.
     */
    private int count_per_page = 10;
    private ErrorView errorView;
    View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_list);

        // Defaults to 5 when the extra is absent. The rank name also titles the toolbar.
        rankType = getIntent().getIntExtra("rankType", 5);
        rankName = getIntent().getStringExtra("rankName");
        View root = this.findViewById(R.id.root);
        View toolbar = root.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        setToolBarHeight(root, toolbar, rankName, true);
        recyclerView = (SRecyclerView) findViewById(R.id.comic_sort_recyview);
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(manager);
        // The "layoutType" extra (default 1) and the "showRankNum" extra (default false) are
        // passed straight to the adapter.
        adapter = new ComicRankAdapter(this, list, getIntent().getIntExtra("layoutType", 1), getIntent().getBooleanExtra("showRankNum", false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnRecycItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openComic(position);
            }
        });
        recyclerView.setLoadingMoreProgressView(R.layout.progress_bar);
        recyclerView.setLoadingListener(new SRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request, so the URL asks for the next page.
                current_page++;
                loadData(TYPE_ADD);
            }

        });

        res = this.getResources();
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.refreshable_view);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the no-more flag lets load-more work again after
                // a refresh.
                current_page = 1;
                recyclerView.setNoMore(false);
                loadData(TYPE_REFRESH);
            }
        });

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

        emptyView = findViewById(R.id.author_task_emptyView);
        setLoadingView(root);
        loading();
        loadData(TYPE_REFRESH);
    }

    final void loadData(int status) {
        // For example, rankType 5 on page 2 requests ANDROID_URL_COMIC +
        // "home/5/list?pageSize=10&page=2".
        comicSortThread = new StringSyncThread(handler, Constants.ANDROID_URL_COMIC + "home/" + rankType + "/list?pageSize=" + count_per_page + "&page=" + current_page,
                WHAT_COMIC_RANK, status);
        comicSortThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject jsonObj = JsonUtil.getJSONObject((String)msg.obj);
        // Both the loading overlay and the refresh spinner stop for every reply, including
        // failures.
        disLoading();
        swipeRefreshLayout.setRefreshing(false);
        if(msg.what == WHAT_COMIC_RANK) {
            int status = JsonUtil.getInt(jsonObj, "status");
            if (1 == status) {
                JSONArray jsonArr = JsonUtil.getJSONArray(jsonObj, "data");
                if(jsonArr==null || jsonArr.length()==0){

                } else{
                    // The list is cleared only when data actually arrived, so a refresh that
                    // returns nothing keeps the old rows.
                    if (msg.arg1 == TYPE_REFRESH) list.clear();
                    for (int i=0; i<jsonArr.length(); i++) {
                        JSONObject jsonObject = JsonUtil.getJSONObject(jsonArr, i);
                        // Each element of "data" carries its own "list" of comics and a
                        // "pageCount". All of these lists are flattened into the one adapter list.
                        JSONArray listArr = JsonUtil.getJSONArray(jsonObject, "list");
                        int page = JsonUtil.getInt(jsonObject, "pageCount");
                        for (int j=0; j<listArr.length(); j++) {
                            JSONObject jsonObject1 = JsonUtil.getJSONObject(listArr, j);
                            list.add(jsonObject1);
                        }
                        // For example, a pageCount of 3 with current_page 3 turns load-more off.
                        // At page 2 the footer is only reset, ready for the next load.
                        if (current_page >= page) {
                            recyclerView.setNoMore(true);
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }

                    adapter.notifyDataSetChanged();

                }
                // An empty or missing "data" array hands emptyView to the list to display.
                if (jsonArr == null || jsonArr.length() == 0) {
                    recyclerView.setEmptyView(emptyView);
                }
                adapter.notifyDataSetChanged();
            }
            else {
                // A status other than 1 shows the error view, whose refresh button leads to
                // clickRefresh.
                errorView.setVisibility(View.VISIBLE);
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_toolbar_back) {
            finish();
        }
    }

    private void openComic(int comicId) {
        Intent intent = new Intent(this, ComicDetailActivity.class);
        intent.putExtra("comicId", comicId);
        startActivity(intent);
    }

    @Override
    public void clickRefresh() {
        // Unlike a pull refresh, this also empties the list at once, so the old rows disappear
        // before the retry's reply arrives.
        current_page = 1;
        errorView.setVisibility(View.INVISIBLE);
        list.clear();
        adapter.notifyDataSetChanged();
        loadData(TYPE_REFRESH);
    }
}
