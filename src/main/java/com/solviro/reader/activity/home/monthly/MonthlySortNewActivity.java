/*
 * Shows the monthly-subscription book list for the chosen sort, word-count and order filters,
 * fetching pages from the search API with vip=true through StringSyncThread and appending them to
 * contentList, which MonthlySortAdapter displays. onRefuse starts a fresh list: it clears the
 * rows, resets page_current to 1, bumps bookListWhat and requests page 1. Each reply is matched
 * against bookListWhat, so replies from an earlier reset are dropped, and page_current only
 * advances after a full page arrives. The lock string remembers the filters of the last request,
 * so a checked change that leaves them equal does not reload.
 */
package com.solviro.reader.activity.home.monthly;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.RadioGroup;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

public class MonthlySortNewActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ErrorView.IErrorViewListener {

    @BindView(R.id.sort_toolbar)
    AppBarLayout sort_toolbar;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.error_view)
    ErrorView errorView;

    private View load_view;
    MonthlySortAdapter adapter;

    private int page_current = 1;                   //页数
    private static final int PAGE_SIZE = 20;        //页面大小

    /**
     * Base message code. bookListWhat starts here and grows by one on each reset, so each reset's
     * requests carry their own code.
     */
    private static final int WHAT_BOOK_LIST = 7878574;
    private int bookListWhat = WHAT_BOOK_LIST;      //当前列表请求
    private StringSyncThread bookListThread;

    private static final int TYPE_ADD = 1225;               //添加书本
    private static final int TYPE_REFRESH = 1228;           //刷新书本

    /**
     * sort defaults to -1 here, and a sort label with no enum match also falls back to -1.
     */
    private String sort = "-1";
    private String words = "-1";
    private String order = "0";

    private TextView text_toolbar_buyMonthly;                //包月购买

    private RadioGroup radioGroupSort;
    private RadioGroup radioGroupWords;
    private RadioGroup radioGroupOrder;

    /**
     * Entry point for callers; opens this screen from the given activity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MonthlySortNewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }
        // A reply to a list request made before the last reset belongs to old filters.
        if (msg.what >= WHAT_BOOK_LIST && msg.what < bookListWhat) {
            return true;
        }
        String response = (String) msg.obj;
        // A null or empty response string counts as a failure and is handled in the final else
        // branch.
        if (!TextUtils.isEmpty(response)) {
            errorView.setVisibility(View.INVISIBLE);
            load_view.setVisibility(View.INVISIBLE);
            int requestWhat = msg.what;
            if (bookListWhat == requestWhat) {
                BookLibrarySortResult bookLibrarySortResult = (BookLibrarySortResult) JsonUtil.JsonToBean(response, BookLibrarySortResult.class);
                if (bookLibrarySortResult != null && bookLibrarySortResult.getData() != null) {
                    // An empty adapter plus an empty page means the filters match no books, so the
                    // empty layout is set on the adapter and handling stops here.
                    if (adapter.getData().size() == 0 && bookLibrarySortResult.getData().getContent().size() == 0) {
                        if (adapter.getEmptyView() != null) {
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                        adapter.setEmptyView(R.layout.enpicy_search_book, rvList);
                        return super.handleMessage(msg);
                    }
                    contentList.addAll(bookLibrarySortResult.getData().getContent());
                    adapter.notifyDataSetChanged();
                    // A short page ends paging, while a full one moves page_current to the next
                    // page. With PAGE_SIZE 20, a page 1 of 20 items sets page_current to 2, and a
                    // page of 7 items calls loadMoreEnd.
                    if (bookLibrarySortResult.getData().getContent().size() < PAGE_SIZE) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                        page_current++;
                    }
                } else {
                    // A reply that fails to parse or has no data shows the error view when the
                    // list is empty, and marks the load-more as failed when rows are already
                    // shown.
                    adapter.loadMoreComplete();
                    if (adapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        adapter.loadMoreFail();
                    }
                }
            }
        } else {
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_finish_classify);
        // Binding must run before the init methods, because they use the bound rvList and
        // errorView.
        ButterKnife.bind(this);
        initView();
        // initAdapter must run before initLogic, because initLogic ends with onRefuse, which needs
        // the adapter.
        initAdapter();
        initLogic();
    }

    private void initLogic() {
        radioGroupSort = (RadioGroup) findViewById(R.id.radioGroup_sort);
        radioGroupWords = (RadioGroup) findViewById(R.id.radioGroup_words);
        radioGroupOrder = (RadioGroup) findViewById(R.id.radioGroup_order);
        load_view = findViewById(R.id.loading_view);
        text_toolbar_buyMonthly = (TextView) findViewById(R.id.text_toolbar_buyMonthly);
        text_toolbar_buyMonthly.setVisibility(View.VISIBLE);
        errorView.setListener(this);
        radioGroupSort.setOnCheckedChangeListener(this);
        radioGroupWords.setOnCheckedChangeListener(this);
        radioGroupOrder.setOnCheckedChangeListener(this);
        // Loads page 1 once the listeners are wired and load_view has been found.
        onRefuse();
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);

        adapter = new MonthlySortAdapter(contentList);
        // Load-more asks for page_current as it stands, since handleMessage already advanced it
        // after the previous full page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                GetBookListData();
            }
        }, rvList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is built on contentList, so an adapter position indexes the same
                // list.
                int bookId = contentList.get(position).getId();
                ActivityUtils.openBook(MonthlySortNewActivity.this, bookId, "包月分类", "", position);
            }
        });
        rvList.setAdapter(adapter);
    }

    private void initView() {
        View rootView = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        rootView = findViewById(R.id.root);
        toolbar.findViewById(R.id.text_toolbar_buyMonthly).setOnClickListener(this);
        setupGoback();
        setToolBarHeight(rootView, toolbar, "包月分类");
    }


    /**
     * Filter values of the last request joined as sort+words+order; onCheckedChanged compares
     * against it to skip reloads when the filters are unchanged.
     */
    private String lock = "";

    /**
     * Hides any empty view left from a previous filter, records the filters in lock, and requests
     * page_current under code bookListWhat. E.g. the first page with the defaults asks for
     * size=20&page=1&words=-1&sort=-1&order=0&vip=true.
     */
    final void GetBookListData() {
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        lock = sort + words + order;
        bookListThread = new StringSyncThread(handler, SolviRoApi.SEARCH_DOMAIN + "all?size=" + PAGE_SIZE + "&page="
                + page_current + "&words=" + words + "&sort=" + sort + "&order=" + order + "&vip=true", bookListWhat);
        bookListThread.execute();
    }

    List<BookLibrarySortResult.DataBean.ContentBean> contentList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_toolbar_buyMonthly:
                startActivity(new Intent(this, MonthlyDetailActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The list and page are reset and bookListWhat is raised before the request is made, so the
     * new request carries the new code and handleMessage filters out older replies.
     */
    private void onRefuse() {
        contentList.clear();
        page_current = 1;
        bookListWhat++;
        load_view.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        GetBookListData();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroup_sort) {
            RadioButton rbtn_sort = (RadioButton) findViewById(checkedId);
            // The sort button is matched by its trimmed label text against EnumBookSortType names.
            EnumBookSortType tmp = EnumBookSortType.getEnumByName(rbtn_sort.getText().toString().trim());
            if (tmp != null)
                sort = "" + tmp.getValue();
            else
                sort = "-1";
            // Reloads only when the combined filters differ from those of the last request.
            if (!(sort + words + order).equals(lock)) {
                onRefuse();
            }
        } else {
            // Order and word-count buttons have distinct ids, so one switch serves both groups; an
            // unknown id leaves the filters unchanged and so causes no reload.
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
            if (!(sort + words + order).equals(lock)) {
                onRefuse();
            }
        }
    }


    @Override
    public void clickRefresh() {
        // Retrying from the error view starts over from page 1 with a fresh request code.
        onRefuse();
    }
}
