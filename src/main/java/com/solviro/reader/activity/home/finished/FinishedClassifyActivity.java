/*
 * Shows a paged list of books filtered by three radio groups (sort, word count, order) and reloads
 * it from page one whenever the combined filter changes. Each request runs on a StringSyncThread,
 * which is given the activity's handler and the current message id. handleMessage reads the reply
 * text from msg.obj, appends the parsed page to books and tells the load-more footer whether more
 * pages exist. Every reload bumps the message id, and replies tagged with an older id are dropped,
 * so a slow answer for an old filter cannot mix into the new list. The adapter and loading view
 * must exist before the first request, which fixes the setup order in onCreate.
 */
package com.solviro.reader.activity.home.finished;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.RadioGroup;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

public class FinishedClassifyActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ErrorView.IErrorViewListener {
    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.error_view)
    ErrorView errorView;
    private View load_view;

    private RadioGroup radioGroupSort, radioGroupWords, radioGroupOrder;

    /**
     * Base of the message ids. Any id from here up to, but not including, bookListWhat belongs to
     * a superseded request.
     */
    private static final int WHAT_BOOK_LIST = 7878574;
    // Message id for the current filter; each refresh moves on so older replies can be told apart.
    private int bookListWhat = WHAT_BOOK_LIST;
    private static final int TYPE_ADD = 1225;//上拉加载更多
    private static final int TYPE_REFRESH = 1228;//刷新
    /**
     * Sent as size=. A reply with fewer items than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One-based page of the next request. onRefuse resets it to 1, and it advances only after a
     * full page arrives.
     */
    private int page_current = 1;

    private StringSyncThread bookListThread;

    /**
     * Query values for the request. The defaults match the "all" buttons, and lock keeps their
     * concatenation as of the last request.
     */
    private String sort = "-1";// 默认筛选
    private String words = "-1";
    private String order = "0";


    /**
     * Launch helper; the activity reads no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FinishedClassifyActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finish_classify);
        ButterKnife.bind(this);
        // initView and initAdapter must run before initLogic, because initLogic ends with
        // onRefuse, which notifies the adapter and issues the first request.
        initView();
        initAdapter();
        initLogic();
    }

    private void initLogic() {
        radioGroupSort = (RadioGroup) findViewById(R.id.radioGroup_sort);
        radioGroupWords = (RadioGroup) findViewById(R.id.radioGroup_words);
        radioGroupOrder = (RadioGroup) findViewById(R.id.radioGroup_order);

        // Must be looked up before onRefuse below, which makes this view visible.
        load_view = findViewById(R.id.loading_view);

        // Lets the error view's retry reach clickRefresh.
        errorView.setListener(this);

        radioGroupSort.setOnCheckedChangeListener(this);
        radioGroupWords.setOnCheckedChangeListener(this);
        radioGroupOrder.setOnCheckedChangeListener(this);

        // First load: page 1 with the default filter.
        onRefuse();
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);

        // books is the list handed to the adapter. handleMessage appends to it and onRefuse clears
        // it.
        adapter = new FinishedClassifyAdapter(books);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests page_current with the current filter; handleMessage has already
                // advanced it after the last full page.
                GetBookListData();
            }
        }, rvList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped row by its book id.
                BookLibrarySortResult.DataBean.ContentBean contentBean = (BookLibrarySortResult.DataBean.ContentBean)adapter.getData().get(position);
                ActivityUtils.goBookDetailActivity(FinishedClassifyActivity.this,contentBean.getBook_id());
            }
        });
        rvList.setAdapter(adapter);
    }

    private void initView() {
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "完本分类");
    }

    FinishedClassifyAdapter adapter;
    List<BookLibrarySortResult.DataBean.ContentBean> books = new ArrayList<>();

    @Override
    public boolean handleMessage(Message msg) {
        // Once the onDestory flag is set, replies are not handled.
        if (onDestory) return false;
        // Drops stale replies. For example, after two refreshes bookListWhat is 7878576, so a late
        // reply tagged 7878575 is swallowed, while one tagged 7878576 goes on.
        if (msg.what >= WHAT_BOOK_LIST && msg.what < bookListWhat) return true;
        String str = (String) msg.obj;
        // A non-empty body counts as an answer. An empty or null body takes the failure branch at
        // the end.
        if (!TextUtils.isEmpty(str)) {
            errorView.setVisibility(View.INVISIBLE);
            load_view.setVisibility(View.INVISIBLE);
            // Only the current request's reply touches the list; any other id just hides the
            // loading and error views.
            if (bookListWhat == msg.what) {
                BookLibrarySortResult result = JsonUtil.JsonToBean(str, BookLibrarySortResult.class);
                if (result != null && result.getData() != null) {
                    // An empty first page shows the empty-search layout in place of rows and
                    // leaves page_current as it is.
                    if (adapter.getData().size() == 0 && result.getData().getContent().size() == 0) {
                        if (null != adapter.getEmptyView()) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        adapter.setEmptyView(R.layout.enpicy_search_book, rvList);
                        return super.handleMessage(msg);
                    }
                    // Appends rather than replaces, because load-more pages build on the earlier
                    // ones.
                    books.addAll(result.getData().getContent());
                    adapter.notifyDataSetChanged();
                    // For example, 13 items on page 3 ends paging, while exactly 20 keeps the
                    // footer active and moves page_current to 4.
                    if (result.getData().getContent().size() < PAGE_SIZE) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        page_current++;
                    }
                } else {
                    // The reply could not be parsed or had no data. With nothing listed, the error
                    // view replaces the list; otherwise the footer is marked failed.
                    adapter.loadMoreComplete();
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        } else {
            // Same outcome as a failed parse: the error view when the list is empty, a failed
            // footer otherwise.
            load_view.setVisibility(View.INVISIBLE);
            adapter.loadMoreComplete();
            if (adapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.loadMoreFail();
            }
        }
        return true;
    }

    /**
     * Issues one request for page_current with the current filter. When the filter changes,
     * onRefuse resets the page and the id before calling this.
     */
    final void GetBookListData() {
        // Hidden while loading. handleMessage shows it again if the first page comes back empty.
        if (null != adapter.getEmptyView()) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        // Records the filter this request uses, so onCheckedChanged can skip changes that end in
        // the same filter. With the defaults the query is
        // all?sale=true&size=20&page=1&words=-1&sort=-1&order=0.
        lock = sort + words + order;
        // 封装请求参数
        bookListThread = new StringSyncThread(handler, SolviRoApi.SEARCH_DOMAIN + "all?sale=true&size=" + PAGE_SIZE + "&page=" + page_current + "&words=" + words + "&sort=" + sort + "&order=" + order,
                bookListWhat);
        bookListThread.execute(new EnumMethodType[0]);
    }

    /**
     * Concatenated sort, words and order of the last request; empty until the first request.
     */
    private String lock = "";

    /**
     * Restarts the list: clears it, returns to page 1 and bumps the message id so that replies
     * still in flight for the old filter are dropped.
     */
    private void onRefuse(){
        books.clear();
        page_current = 1;
        bookListWhat++;
        load_view.setVisibility(View.VISIBLE);
        // Notifies right after clearing, so the old rows disappear while the new page loads.
        adapter.notifyDataSetChanged();
        GetBookListData();
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Updates one filter value from the checked button and refreshes only when the combined filter
     * differs from lock.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroup_sort) {
            // The sort value is found by looking up the button's trimmed label in
            // EnumBookSortType. A label with no match falls back to -1.
            final EnumBookSortType enumByName = EnumBookSortType.getEnumByName(((RadioButton) findViewById(checkedId)).getText().toString().trim());
            if (enumByName != null) {
                sort = enumByName.getValue() + "";
            } else {
                sort = "-1";
            }
            if (!(sort+words+order).equals(lock)){
                onRefuse();
            }
        } else {
            // The words and order groups share one switch keyed by button id. An unlisted id
            // leaves both values unchanged.
            switch (checkedId) {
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
                default:
                    break;
            }
            if (!(sort+words+order).equals(lock)){
                onRefuse();
            }
        }
    }

    /**
     * Retry from the error view reloads from page 1 with the current filter.
     */
    @Override
    public void clickRefresh() {
        onRefuse();
    }
}
