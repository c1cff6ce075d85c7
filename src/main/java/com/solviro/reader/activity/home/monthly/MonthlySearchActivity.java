/*
 * Runs a search restricted to membership books: each edit of the query box clears the results and
 * starts a new request for page 1, and scrolling to the end requests the next page. Requests are
 * built in getMonthlySearchData and sent through StringSyncThread, and handleMessage turns each
 * reply into rows for MonthlySearchAdapter, which sits inside a vlayout DelegateAdapter.
 * page_current and searchThread are shared between the text, scroll and reply paths. Before a new
 * search starts, the previous request is cancelled. The toolbar links go back or to the membership
 * purchase screen, sending the user through login first when needed.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.views.OnMonthlyShelfViewClickListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.srecyclerview.SRecyclerView;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MonthlySearchActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, OnMonthlyShelfViewClickListener {
    EditText editText;
    private TextView seachBtn;
    private TextView viewLine;
    private ImageView clearView;
    private TextView emptyView;
    private View rootView;
    private SRecyclerView recyclerView;
    private StringSyncThread searchThread;
    private DelegateAdapter delegateAdapter;

    private static final int WHAT_MONTHLY_SEARCH = 7529;
    private final int REQUEST_CODE_TO_LOGIN = 7528;
    private static final int PAGE_SIZE = 20;

    private static final int TYPE_ADD = 1225;
    private static final int TYPE_REFRESH = 1228;

    /**
     * Created on the first reply that has rows and then reused; later searches empty it through
     * setData instead of replacing it.
     */
    private MonthlySearchAdapter adapter9;
    int page_current = 1;
    private List<BookLibrarySortResult.DataBean.ContentBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_search);
        rootView = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.text_toolbar_buyMonthly).setOnClickListener(this);
        toolbar.findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        setToolBarHeight(rootView, toolbar, "包月搜索");
        recyclerView = (SRecyclerView) rootView.findViewById(R.id.monthly_search_recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadingMoreProgressView(R.layout.progress_bar);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // View type 9 is the only type MonthlySearchAdapter returns, so this pool keeps up to 10
        // recycled book rows.
        viewPool.setMaxRecycledViews(9, 10);
        recyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setLoadingListener(new SRecyclerView.LoadingListener() {

            @Override
            public void loadMore() {
                // The page is advanced before the request, and is rolled back if the request
                // fails.
                ++page_current;
                getMonthlySearchData(editText.getText().toString());
            }
        });
        editText = (EditText) rootView.findViewById(R.id.edit_text);
        seachBtn = (TextView) rootView.findViewById(R.id.monthly_search_btn);
        seachBtn.setOnClickListener(this);
        viewLine = (TextView) rootView.findViewById(R.id.view_line);
        clearView = (ImageView) rootView.findViewById(R.id.button);
        clearView.setOnClickListener(this);
        emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        // The keyboard shows a search action, and the text watcher also searches on every edit, so
        // a query runs both while typing and on submit.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);

    }

    /**
     * 包月书籍搜索
     */
    public void getMonthlySearchData(String queryString) {
        try {
            // If UTF-8 encoding somehow failed, the raw query would be sent unencoded.
            queryString = URLEncoder.encode(queryString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The URL asks for membership-only results without highlighting, 20 per page, for the
        // current page.
        String searchURL = SolviRoApi.SEARCH_DOMAIN + "search?vip=true&highlight=false" + "&queryString="
                + queryString + "&page=" + page_current + "&size=" + PAGE_SIZE;
        // Kept in a field so textChange can cancel it when the query changes.
        searchThread = new StringSyncThread(handler, searchURL, WHAT_MONTHLY_SEARCH);
        searchThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory) {
            return false;
        }

        String result;
        result = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(result);
        BookLibrarySortResult bookLibrarySortResult = null;
        // A stale "no results" or error message is hidden before each reply is handled; the
        // branches below show it again if needed.
        emptyView.setVisibility(View.INVISIBLE);
        if (msg.what == WHAT_MONTHLY_SEARCH) {
            bookLibrarySortResult = (BookLibrarySortResult) JsonUtil.JsonToBean(result, BookLibrarySortResult.class);
            // Despite its name, this holds the total page count from the reply, or 0 when the body
            // has no data block.
            int hasNextPage = 0;
            if (bookLibrarySortResult != null && bookLibrarySortResult.getData() != null) {
                hasNextPage = bookLibrarySortResult.getData().getTotalPages();
                if (bookLibrarySortResult.getData().getContent() != null && bookLibrarySortResult.getData().getContent().size() > 0) {
                    // The first reply with rows creates the adapter and registers it with the
                    // DelegateAdapter; later replies append to it.
                    if (adapter9 == null) {
                        adapter9 = new MonthlySearchAdapter(this, bookLibrarySortResult.getData().getContent(), this);
                        delegateAdapter.addAdapter(adapter9);
                    } else {
                        adapter9.addData(bookLibrarySortResult.getData().getContent());
                    }
                    delegateAdapter.notifyDataSetChanged();
                    // For example, with totalPages 2, page 1 leaves load-more active; once page 2
                    // arrives, page_current 2 >= 2 turns load-more off.
                    if (page_current >= hasNextPage) {
                        recyclerView.setNoMore(true);
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                } else {
                    // A data block that holds no rows shows the "no book found" text.
                    emptyView.setText(getString(R.string.no_book_found));
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing or unparsable body for a later page keeps the loaded results; for the
                // first page it hides the list and shows the query-error text.
                if (page_current > 1) {
                    --page_current;
                    recyclerView.loadMoreComplete();
                } else {
                    list.clear();
                    recyclerView.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.query_book_error));
                }
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // Clearing the text triggers afterTextChanged, which hides the list and cancels
                // any running search.
                editText.setText("");
                break;
            case R.id.monthly_search_btn:
                // The button searches with the text exactly as typed, while the keyboard action
                // trims it first.
                textChange(editText.getText().toString());
                break;
            case R.id.img_toolbar_back:
                hideKeybord();
                finish();
                break;
            case R.id.text_toolbar_buyMonthly:
                if (!isLogin()) {
                    // The login screen is opened with REQUEST_CODE_TO_LOGIN so onActivityResult
                    // can continue to the purchase screen after a successful login.
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_TO_LOGIN);
                } else {
                    startActivity(new Intent(this, MonthlyDetailActivity.class));
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a login result with result code 1 goes on to the purchase screen; any other result
        // just returns here.
        if (requestCode == REQUEST_CODE_TO_LOGIN && resultCode == 1) {
            startActivity(new Intent(this, MonthlyDetailActivity.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //监听前的文本
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //监听变化时的文本
    }

    @Override
    public void afterTextChanged(Editable s) {
        //监听后的文本
        String text = s.toString();
        // Searching on every edit means each keystroke restarts the search from page 1.
        textChange(text);
        //输入框有内容则显示清除按钮，没有则隐藏
        clearView.setVisibility(StringUtil.strNotNull(s.toString()) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = v.getText().toString().trim();
            textChange(text);
            clearView.setVisibility(StringUtil.strNotNull(text) ? View.VISIBLE : View.INVISIBLE);
            return true;
        }
        return false;
    }

    private void textChange(String text) {
        // Text events can arrive before the list view is assigned; in that case nothing is cleared
        // or requested.
        if (recyclerView == null) {
            return;
        }
        list.clear();
        // 新的搜索词要清掉上次的结果
        if (adapter9 != null) {
            // The adapter is emptied rather than removed, so it stays registered with the
            // DelegateAdapter for the next results.
            adapter9.setData(new ArrayList<BookLibrarySortResult.DataBean.ContentBean>());
        }
        delegateAdapter.notifyDataSetChanged();
        if (text.length() > 0) {
            viewLine.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new query always starts at page 1, and the previous request is cancelled first.
            page_current = 1;
            cancelThread(searchThread);
            getMonthlySearchData(text);
        } else {
            // An empty query hides the list and the divider line and sends no request.
            viewLine.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            cancelThread(searchThread);
        }
    }

    @Override
    public void onBookViewItemClick(int bookId) {
        Intent intent = new Intent(this, BookDetailActivity.class);
        Bundle data = new Bundle();
        // The id is stored as a Serializable under the "bookId" key for BookDetailActivity to
        // read.
        data.putSerializable("bookId", bookId);
        intent.putExtras(data);
        startActivity(intent);
    }
}
