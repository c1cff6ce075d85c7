/*
 * Shows a paged list of author tasks from the mission endpoint, with pull-to-refresh and a
 * load-more footer. loadData posts a delayed request through the activity's handler, and the reply
 * comes back to handleMessage. handleMessage appends that page's items to taskItems, notifies the
 * adapter and sets the footer state through setGetMoreStatus. The loadingMore flag and
 * current_status let scrolling or a footer tap ask for the next page only when loadingMore is
 * false and the end has not been reached. Both refresh paths clear the list and reset current_page
 * to 1 before reloading; tapping a task or its book opens the matching detail screen.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.ApiHelper;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorTaskActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,AuthorTaskAdapter.AuthorTaskClickListener,ErrorView.IErrorViewListener {

    /**
     * Message code passed to StringSyncThread; handleMessage handles a reply only when msg.what
     * equals it.
     */
    private final int WHAT_AUTHORTASK = 40;

    private Resources res;

    ListView taskListView;
    List<JSONObject> taskItems;
    View emptyView;

    AuthorTaskAdapter taskAdapter;
    StringSyncThread syncThread;
    private SwipeRefreshLayout swipeRefreshLayout;

    //    上拉
    private  final int MORE_STATUS_HID = -1,MORE_STATUS_ERR = 0, MORE_STATUS_GET = 1, MORE_STATUS_END = 2,MORE_STATUS_EMP=3;
    // 错误页面
    private ErrorView errorView;

    /**
     * Footer state, one of the MORE_STATUS_* values, changed only through setGetMoreStatus.
     */
    int current_status = MORE_STATUS_GET;
    /**
     * Page number sent in the mission URL; starts at 1 and is advanced before each load-more
     * request.
     */
    int current_page = 1;
    int count_per_page = 5;
    int totalPage = 0;
    private View footerView;
    /**
     * When true, scroll and footer taps start no request; it starts true so nothing fires before
     * the first page arrives.
     */
    boolean loadingMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_task);

        View rootView = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(rootView, toolbar, "作者任务");

        res = getResources();

        this.taskListView = (ListView) findViewById(R.id.authorTaskLv);
        taskItems=new ArrayList<JSONObject>();
        this.taskAdapter = new AuthorTaskAdapter(this, taskItems);
        this.taskListView.setAdapter(taskAdapter);
        taskAdapter.setOnTaskClickListener(this);

        this.taskListView.setFooterDividersEnabled(false);
        footerView = this.getLayoutInflater().inflate(R.layout.infinite_footer_view, null);
        // The footer is a TextView that setGetMoreStatus later casts and writes status text into.
        this.taskListView.addFooterView(footerView);
        // 点击底部加载更多
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingMore) {
                    return;
                }
                // After MORE_STATUS_END a tap does nothing, since no pages remain.
                if (current_status != MORE_STATUS_END) {

                    loadData(false);
                    loadingMore = true;
                }

            }
        });


        //ListView Item 监听事件
        this.taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        this.taskListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Retries a failed page once the user stops scrolling with the last row, the
                // footer, in view; getCount includes the footer.
                if (current_status == MORE_STATUS_ERR) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        setGetMoreStatus(MORE_STATUS_GET);
                        loadData(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires many times during a fling, so loadingMore keeps one bottom reach
                // from sending several requests.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (loadingMore) {
                        return;
                    }

                    if (current_status == MORE_STATUS_ERR) {
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            setGetMoreStatus(MORE_STATUS_GET);
                            loadData(false);
                        }
                        return;
                    }

                    if (current_status != MORE_STATUS_END) {

                        loadData(false);
                        loadingMore = true;
                    }
                }
            }
        });


        emptyView = findViewById(R.id.author_task_emptyView);
//        下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshable_view);
        // 颜色刷新View
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);

//		///////////////////////////////////////////////////////////////////////调用加载的rootView////////////////////////////////
        setLoadingView(rootView);

        // First page: refresh is true, so current_page stays 1.
        loadData(true);
    }

    /**
     * The int overload takes a string resource id, not literal text.
     */
    public void alert(int content) {
        Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void alert(String content) {
        Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * refresh=false means load more, so the page number is advanced first; refresh=true fetches
     * whatever current_page already holds, which callers set to 1.
     */
    final void loadData(boolean refresh) {
        loadingMore = true;
        if (!refresh) {
            current_page++;
        }
        Runnable syncGetBookThread;
        syncGetBookThread = new Runnable() {
            @Override
            public void run() {
                // The URL is built when the runnable runs, 500 ms later, so it uses current_page
                // as it is at that moment.
                String url = ApiHelper.getMissionMainUrl(current_page);
                syncThread = new StringSyncThread(handler, url, WHAT_AUTHORTASK);
                syncThread.execute();
            }
        };

        handler.postDelayed(syncGetBookThread, 500);
    }

    /**
     * Also sets loadingMore: only GET and HID leave new loads allowed; ERR, END and EMP block
     * them.
     */
    public void setGetMoreStatus(int status) {
        current_status = status;
        String text = "";
        switch (current_status) {
            case MORE_STATUS_ERR:
                loadingMore = true;
                text = res.getString(R.string.get_more_when_lose);
                break;
            case MORE_STATUS_HID:
                footerView.setVisibility(View.GONE);
                // 隐藏后继续按加载中处理
            case MORE_STATUS_GET:
                loadingMore = false;
                text = res.getString(R.string.loading_more);
                break;
            case MORE_STATUS_END:
                loadingMore = true;
                text = res.getString(R.string.no_more);
                break;
            case MORE_STATUS_EMP:
                loadingMore = true;
                text = res.getString(R.string.review_is_empty);
                break;
        }
        ((TextView) footerView).setText(text);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Reads the response text from msg.obj before checking msg.what.
        String respStr = (String) msg.obj;
        JSONObject respObj = JsonUtil.getJSONObject(respStr);

        if (msg.what==WHAT_AUTHORTASK){
            disLoading();
            JSONObject data;
            JSONArray items;

            swipeRefreshLayout.setRefreshing(false);
            if (JsonUtil.getBoolean(respObj, "status")) {
                data = JsonUtil.getJSONObject(respObj, "data");

                totalPage = JsonUtil.getInt(data, "pageCount");
                items = JsonUtil.getJSONArray(data, "items");
                // An empty page gives the list its placeholder view and leaves the footer state
                // unchanged.
                if (items == null || items.length() == 0) {
                    taskListView.setEmptyView(emptyView);
                } else {
                    for (int i = 0; i < items.length(); i++) {
                        taskItems.add(JsonUtil.getJSONObject(items, i));
                    }
                    taskAdapter.notifyDataSetChanged();

                    // Example: pageCount 3; the reply for page 3 makes totalPage == current_page,
                    // so the footer shows no_more and loadingMore stays true. With pageCount 2,
                    // the reply for page 1 sets GET instead. A pageCount of 0 is also treated as
                    // the last page.
                    if ((totalPage == current_page) || totalPage == 0) {
                        setGetMoreStatus(MORE_STATUS_END);

                    } else {
                        setGetMoreStatus(MORE_STATUS_GET);

                    }

                }

                taskAdapter.notifyDataSetChanged();
            } else {
                // A false status shows the error view; its refresh button leads to clickRefresh.
                errorView.setVisibility(View.VISIBLE);
            }

        }

        // The superclass's result is returned for every message, including this one.
        return super.handleMessage(msg);
    }

    @Override
    public void onTaskClick(int taskId) {
        // Without a login the task detail is not opened; the user is logged out and sent to log
        // in.
        if (!isLogin()) {
            Toast.makeText(this,"请先登录哦！",Toast.LENGTH_SHORT).show();
            this.forceLogOutAndToLoginKeepBookMark();
            return;
        }
        Intent intent = new Intent(this, AuthorTaskDetailActivity.class);
        // Extra key "missionId" must match what AuthorTaskDetailActivity reads.
        intent.putExtra("missionId", taskId);
        startActivity(intent);
    }

    @Override
    public void onTaskBookClick(int bookId) {
        Intent intent = new Intent(this,BookDetailActivity.class);
        // Extra key "bookId" must match what BookDetailActivity reads.
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }



    @Override
    public void clickRefresh() {
        errorView.setVisibility(View.INVISIBLE);
        this.loading();
        taskItems.clear();
        taskAdapter.notifyDataSetChanged();
        current_page = 1;
        loadData(true);
    }

    @Override
    public void onRefresh() {
        // Unlike clickRefresh, no loading overlay; the swipe spinner shows progress until
        // handleMessage stops it. The list is cleared first so page 1 does not pile onto old rows.
        swipeRefreshLayout.setRefreshing(true);
        taskItems.clear();
        taskAdapter.notifyDataSetChanged();
        current_page = 1;
        loadData(true);
    }

}
