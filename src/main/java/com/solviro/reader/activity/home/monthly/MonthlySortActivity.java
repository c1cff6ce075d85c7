/*
 * Shows a paged list of monthly-subscription books filtered by three radio groups (sort, word
 * count and order), fetching each page with a StringSyncThread and handling the reply in
 * handleMessage. A filter change, pull-to-refresh or error-view retry calls GetBookListData with
 * TYPE_REFRESH, which resets page_current to 1 so the reply replaces the list. Scrolling to the
 * end raises page_current and asks for TYPE_ADD, so the reply is appended. The filter strings
 * sort, words and order are shared state read when each request URL is built, so they must be set
 * before GetBookListData runs. The toolbar buy button opens MonthlyDetailActivity, going through
 * login first when the user is not logged in.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.views.OnMonthlyShelfViewClickListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.RadioGroup;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, checked-change, shelf-click and error-view listener, so every UI callback
 * feeds the same paging state and request method.
 */
public class MonthlySortActivity extends BaseFragmentActivity implements View.OnClickListener, OnMonthlyShelfViewClickListener, RadioGroup.OnCheckedChangeListener, ErrorView.IErrorViewListener {

    private RadioGroup radioGroupSort;
    private RadioGroup radioGroupWords;
    private RadioGroup radioGroupOrder;

    /**
     * Message code for book-list replies; handleMessage only processes messages with this what,
     * and any other code goes straight to the base handler.
     */
    private static final int WHAT_BOOK_LIST = 7878574;

    protected SRecyclerView recyclerView;

    private boolean isInit;      //是否初始化过页面

    private MonthlySearchAdapter adapter;
    private List<JSONObject> list;

    private DelegateAdapter delegateAdapter;
    private StringSyncThread bookListThread;

    View rootView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ErrorView errorView;

    /**
     * First loads use TYPE_REFRESH. Load-more passes TYPE_ADD after advancing page_current.
     */
    private static final int TYPE_ADD = 1225;
    private static final int TYPE_REFRESH = 1228;

    private static final int PAGE_SIZE = 20;
    private int pageSize = 20;

    protected String url;
    protected String urlTemp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_sort);

        rootView = findViewById(R.id.root);

        View toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.text_toolbar_buyMonthly).setOnClickListener(this);
        setupGoback();
        setToolBarHeight(rootView, toolbar, "包月分类");

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe_monthly);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
        }
        setLoadingView(rootView);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);

        isInit = true;

        recyclerView = (SRecyclerView) rootView.findViewById(R.id.recyclerView_monthly);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreProgressView(R.layout.progress_bar);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        viewPool.setMaxRecycledViews(9, 10);
        recyclerView.setRecycledViewPool(viewPool);
        list = new ArrayList<JSONObject>();

        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        recyclerView.setLoadingListener(new SRecyclerView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMoreListener() {
                // Load-more requests the next page with TYPE_ADD, so the reply is appended.
                page_current++;
                GetBookListData(TYPE_ADD);
            }
        });

        radioGroupSort = (RadioGroup) rootView.findViewById(R.id.radioGroup_sort);
        radioGroupWords = (RadioGroup) rootView.findViewById(R.id.radioGroup_words);
        radioGroupOrder = (RadioGroup) rootView.findViewById(R.id.radioGroup_order);

        radioGroupSort.setOnCheckedChangeListener(this);
        radioGroupWords.setOnCheckedChangeListener(this);
        radioGroupOrder.setOnCheckedChangeListener(this);

        // The first page is requested as a refresh only after all views and listeners are wired,
        // because handleMessage touches swipeRefreshLayout, errorView and recyclerView.
        GetBookListData(TYPE_REFRESH);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is destroyed are dropped before any view is
        // touched.
        if (onDestory)
            return false;
        JSONObject obj = JsonUtil.getJSONObject((String) msg.obj);
        JsonUtil.getString(obj, "message");
        switch (msg.what) {
            case WHAT_BOOK_LIST:
                disLoading();
                // The spinner is stopped on every book-list reply, success or failure, so
                // pull-to-refresh cannot stay stuck.
                swipeRefreshLayout.setRefreshing(false);
                if (JsonUtil.getBoolean(obj, "result")) {
                    errorView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray data = JsonUtil.getJSONArray(obj, "data");
                    int totalPage = JsonUtil.getInt(obj, "totalPage");
                    // msg.arg1 holds the type given to GetBookListData; only a refresh clears the
                    // old rows before the new page is added.
                    if (msg.arg1 == TYPE_REFRESH) {
                        //清空数据
                        list.clear();
                    }
                    // A null or empty data array adds nothing, but the paging check below still
                    // runs.
                    if (data != null && data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject book = JsonUtil.getJSONObject(data, i);
                            list.add(book);
                        }
                    }
                    delegateAdapter.notifyDataSetChanged();

                    // page_current advances with each load-more. Paging ends when it reaches
                    // totalPage, for example totalPage 1 gives setNoMore.
                    if (page_current >= totalPage) {
                        recyclerView.setNoMore(true);
                    } else
                        recyclerView.loadMoreComplete();

                } else {
                    recyclerView.loadMoreComplete();
                    // A failed load-more undoes the page_current++ from the loading listener, so
                    // the next scroll asks for the same page again; e.g. a failure while loading
                    // page 3 leaves page_current at 2. A failed refresh shows the error view
                    // instead.
                    if (msg.arg1 == TYPE_ADD) {
                        page_current--;
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        // The base handler still runs after a reply is handled.
        return super.handleMessage(msg);
    }

    /**
     * 1-based number of the last requested page: reset to 1 by a refresh, raised by load-more,
     * lowered again by a failed load-more.
     */
    int page_current = 1;

    @Override
    public void clickRefresh() {
        // The list is hidden while retrying, and a successful reply makes it visible again.
        recyclerView.setVisibility(View.GONE);
        GetBookListData(TYPE_REFRESH);
    }

    /**
     * Builds the list URL from PAGE_SIZE, page_current and the current filter strings, then runs
     * it on a StringSyncThread whose reply comes back to handleMessage as WHAT_BOOK_LIST. With the
     * defaults, a refresh asks for pageSize=20&pageNo=1&words=-1&sort=0&order=0. The type goes to
     * the thread with the request and is checked as msg.arg1 in the reply.
     */
    final void GetBookListData(int type) {

        if (type == TYPE_REFRESH) {
            page_current = 1;
        }

        bookListThread = new StringSyncThread(handler, Constants.ANDROID_URL_MONTHLY_LIST + "?pageSize=" + PAGE_SIZE
                + "&pageNo=" + page_current + "&words=" + words + "&sort=" + sort + "&order=" + order, WHAT_BOOK_LIST, type);
        bookListThread.execute();
    }

    /**
     * Request code for the login screen; onActivityResult moves on to the detail screen only for
     * this code.
     */
    private final int REQUEST_CODE_TO_LOGIN = 7527;

    @Override
    public void onBookViewItemClick(int bookId) {
        Intent i = new Intent(this, BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bookId", bookId);
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 1 from the login request opens the detail screen; the super call
        // runs in every case.
        if (requestCode == REQUEST_CODE_TO_LOGIN && resultCode == 1) {
            startActivity(new Intent(this, MonthlyDetailActivity.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_toolbar_buyMonthly:

                // A user who is not logged in goes to login first with REQUEST_CODE_TO_LOGIN, and
                // onActivityResult opens the detail screen after a successful login.
                if (!isLogin()) {
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_TO_LOGIN);
                } else {
                    startActivity(new Intent(this, MonthlyDetailActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Filter values sent as query parameters; the defaults are sort 0, words -1 and order 0,
     * matching what the handlers set for the "all" buttons.
     */
    private String sort = "0";
    private String words = "-1";
    private String order = "0";

    /**
     * Pull-to-refresh listener; the spinner it starts is stopped in handleMessage when the reply
     * arrives.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //下拉重新加载
            errorView.setVisibility(View.GONE);
            GetBookListData(TYPE_REFRESH);

        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroup_sort) {
            RadioButton rbtn_sort = (RadioButton) rootView.findViewById(checkedId);
            // The sort button is matched by its trimmed label text against EnumBookSortType names,
            // and a label with no match falls back to sort "0".
            EnumBookSortType tmp = EnumBookSortType.getEnumByName(rbtn_sort.getText().toString().trim());
            if (tmp != null)
                sort = "" + tmp.getValue();
            else
                sort = "0";
            // Any checked change in the sort group reloads from page 1, even when the resulting
            // value is the same as before.
            GetBookListData(TYPE_REFRESH);
            loading();
        } else {
            // Order and word-count buttons have distinct ids, so one switch serves both groups; an
            // unknown id changes nothing but still triggers a refresh.
            switch (checkedId) {
                case R.id.rbtn_order_all:
                    order = "0";
                    break;

                case R.id.rbtn_order_1:
                    order = "1";
                    break;
                case R.id.rbtn_order_2:
                    order = "2";
                    break;
                case R.id.rbtn_order_3:
                    order = "3";
                    break;
                case R.id.rbtn_order_4:
                    order = "4";
                    break;
                case R.id.rbtn_order_6:
                    order = "6";
                    break;

                case R.id.rbtn_words_all:
                    words = "-1";
                    break;

                case R.id.rbtn_words_1:
                    words = "1";
                    break;
                case R.id.rbtn_words_2:
                    words = "2";
                    break;
                case R.id.rbtn_words_3:
                    words = "3";
                    break;
                case R.id.rbtn_words_4:
                    words = "5";
                    break;

                default:
                    break;
            }
            GetBookListData(TYPE_REFRESH);
            loading();
        }
    }

}
