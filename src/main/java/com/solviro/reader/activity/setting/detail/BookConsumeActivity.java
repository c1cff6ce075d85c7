/*
 * Lists a user's account records of one type between two dates, one page at a time. The type byte,
 * toolbar title and optional date range come from the launching intent; missing dates default to
 * the first of the current month through today. search sends one paged request at a time, guarded
 * by isSearching. handleMessage appends each page to list, advancing pageNo while the server
 * reports another page and otherwise ending load-more. Refresh, the error view's retry and the
 * search button (unless a date toast stops it) clear list and restart at page 1.
 */
package com.solviro.reader.activity.setting.detail;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumConsumeType;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BookConsumeActivity extends BaseFragmentActivity
        implements SwipeRefreshLayout.OnRefreshListener, ErrorView.IErrorViewListener {

    /**
     * what value given to each search request; handleMessage parses a body only for replies
     * carrying it.
     */
    private final int REQUEST_SEARCH = 1012;
    TextView startDateTextView;
    String beginDate;

    String endDate;//加载系统时间

    TextView endDateTextView;

    /**
     * 1-based page sent with each request. It advances only after a reply that reports another
     * page, so a failed load-more retries the same page.
     */
    private int pageNo = 1;
    private static final int PAGE_SIZE = 10;
    List<BookConsumeBean.DatasBean.ItemsBean> list= new ArrayList<>();
    private LayoutInflater inflater;
    private CalendarPopupWindow calendarPopupWindow;
    private Button searchButton;

    private ListView listView;
    private ListAdapterBookConsume adapter;

    private StringSyncThread searchSyncThread;
    /**
     * Set in search and cleared by handleMessage on any reply; while it is set, further search
     * calls return early.
     */
    private boolean isSearching = false;//查询去中
    /**
     * Label shown after amounts. onCreate replaces it for SHELL_U_MONEY_SUB before initAdapter,
     * which passes it to the adapter once.
     */
    private String unit = "岩币";//黑豆  岩币

    protected ErrorView errorView;
    /**
     * Taken from the last successful reply; gates load-more requests.
     */
    boolean haveNextPage;
    SwipeRefreshLayout swipeRefreshLayout;

    BookConsumeAdapter bookConsumeAdapter;
    View loadingView;
    RecyclerView recyclerView;

    /**
     * Type from the intent extra "value" (0 when absent), inserted into the request path.
     */
    byte typeValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_consume);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra("desc"));
        inflater = LayoutInflater.from(BookConsumeActivity.this);
        typeValue=getIntent().getByteExtra("value",(byte) 0);
        beginDate=getIntent().getStringExtra("beginDate");
        endDate=getIntent().getStringExtra("endDate");

        if (typeValue==EnumConsumeType.SHELL_U_MONEY_SUB.getValue()){
            unit="黑豆";
        }
        // The order matters. setupViews finds the views and fills the dates, initAdapter needs
        // recyclerView and swipeRefreshLayout, setupListeners needs the adapter, and clickRefresh
        // reads the date fields for the first request.
        setupViews();
        initAdapter();
        setupListeners();
        clickRefresh();
    }

    private void initAdapter() {
        bookConsumeAdapter=new BookConsumeAdapter(list);
        bookConsumeAdapter.setUnit(unit);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bookConsumeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the next page only when the last reply reported one. Pull refresh is
                // disabled during the load and re-enabled in handleMessage.
                if (haveNextPage){
                    search();
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        },recyclerView);
        bookConsumeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        recyclerView.setAdapter(bookConsumeAdapter);
    }

    private void setupViews() {
        searchButton = ((Button) this.findViewById(R.id.btn_search));
        startDateTextView = ((TextView) this.findViewById(R.id.text_date_start));
        endDateTextView = ((TextView) this.findViewById(R.id.text_date_end));
        errorView= (ErrorView) findViewById(R.id.error_view);
        recyclerView= (RecyclerView) findViewById(R.id.rv_list);
        loadingView = findViewById(R.id.loading_view);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.refreshable_view);
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        Calendar calendar = Calendar.getInstance();
        if (StringUtil.strIsNull(beginDate)){
            // Calendar months are 0-based, hence the +1. The default start is day 01 of the
            // current month, with month and day zero-padded.
            beginDate = String.format("%d-%02d-01", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        }
        if (StringUtil.strIsNull(endDate)){
            endDate = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        startDateTextView.setText(beginDate);
        endDateTextView.setText(endDate);


    }

    private void setupListeners() {
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String date1 = startDateTextView.getText().toString().trim();
                String date2 = endDateTextView.getText().toString().trim();
                // When the start is later than the end, a toast may be shown and no search runs.
                // Dates failing checkDate still search with the text as typed.
                if (checkDate(date1) && checkDate(date2)) {
                    long dateValue1 = getTimeInMillisFromString(date1);
                    long dateValue2 = getTimeInMillisFromString(date2);
                    if (dateValue1 > dateValue2) {
                        if (!(dateValue1 / (1000 * 24 * 60 * 60) == dateValue2 / (1000 * 24 * 60 * 60))) {
                            SolviRoToast.showToast(R.string.format_error_inDate);
                        }
                    }
                    else{
                        int dayCount = (int) ((dateValue1 - dateValue2) / (1000 * 3600 * 24));
                        if (dayCount >= 90) {
                            SolviRoToast.showToast(R.string.max_inDate);
                        } else {
                            pageNo=1;

                            // The old items are cleared here, so results from the new search
                            // replace the current list.
                            list.clear();
                            bookConsumeAdapter.notifyDataSetChanged();
                            // Load-more stays off until handleMessage turns it back on for the
                            // reply.
                            bookConsumeAdapter.setEnableLoadMore(false);
                            search();
                        }
                    }
                }
                else{
                    // Dates after now take the same reset-and-search path as a valid range.
                    pageNo=1;
                    list.clear();
                    bookConsumeAdapter.notifyDataSetChanged();
                    bookConsumeAdapter.setEnableLoadMore(false);
                    search();
                }
            }
        });
        startDateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // One popup is shared by both fields. Each tap sets a listener that writes the
                // picked time into the field that was tapped.
                getCalendarPopupWindow().showCalendarPopup(view);
                getCalendarPopupWindow().setCalendarListener(new CalendarPopupWindow.OnCalendarClickListener() {
                    @Override
                    public void onClick(String time) {
                        startDateTextView.setText(time);
                    }
                });
            }
        });
        endDateTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getCalendarPopupWindow().showCalendarPopup(v);
                getCalendarPopupWindow().setCalendarListener(new CalendarPopupWindow.OnCalendarClickListener() {
                    @Override
                    public void onClick(String time) {
                        endDateTextView.setText(time);
                    }
                });
            }
        });

        bookConsumeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }


        });
    }

    /**
     * Compares the parsed date, at the current time of day, with the moment the check started;
     * later values return false.
     */
    public boolean checkDate(String date) {
        Calendar calendar = Calendar.getInstance();
        long dateValue = calendar.getTimeInMillis();
        long input_dateValue = getTimeInMillisFromString(date);
        if (input_dateValue <= dateValue)
            return true;
        return false;
    }


    /**
     * Runs on the handler's thread for each reply. Any reply clears isSearching and re-enables
     * load-more. An empty body or a false status shows the error view if nothing is listed yet,
     * and otherwise marks load-more failed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Stops when onDestory is set, so no view is touched after teardown.
        if (onDestory) {
            return false;
        }
        isSearching = false;
        bookConsumeAdapter.setEnableLoadMore(true);
        String responseJson = (String) msg.obj;
        if (TextUtils.isEmpty(responseJson)) {
            loadingView.setVisibility(View.INVISIBLE);
            bookConsumeAdapter.loadMoreComplete();

            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setRefreshing(false);
            if (bookConsumeAdapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            }else {
                bookConsumeAdapter.loadMoreFail();
            }
            return true;
        }
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        if (REQUEST_SEARCH == msg.what) {
            BookConsumeBean bookConsumeBean= (BookConsumeBean) JsonUtil.JsonToBean(responseJson,BookConsumeBean.class);
            if (bookConsumeBean.isStatus()) {

                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                // Reached only when nothing is listed and the reply has no items. In that case the
                // empty layout is shown instead of appending.
                if (bookConsumeAdapter.getData().size()==0&&(bookConsumeBean.getDatas().getItems()==null||bookConsumeBean.getDatas().getItems().size()==0)){
                    if (bookConsumeAdapter.getEmptyView() != null) {
                        bookConsumeAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                    bookConsumeAdapter.setEmptyView(R.layout.enpity_my_beans,recyclerView);
                    return super.handleMessage(msg);
                }
                if (bookConsumeBean.getDatas()!=null&& bookConsumeBean.getDatas().getItems()!=null)
                    list.addAll(bookConsumeBean.getDatas().getItems());
                bookConsumeAdapter.notifyDataSetChanged();

                if (bookConsumeBean.getDatas()!=null)
                haveNextPage=bookConsumeBean.getDatas().isHaveNextPage();

                if (!haveNextPage){
                    bookConsumeAdapter.loadMoreEnd();
                }else {
                    bookConsumeAdapter.loadMoreComplete();
                    // pageNo moves on only here. For example, page 1 with haveNextPage true makes
                    // the next request use pageNo=2.
                    pageNo++;
                }
            } else {
                bookConsumeAdapter.loadMoreComplete();
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshLayout.setRefreshing(false);
                if (bookConsumeAdapter.getData().size() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }else {
                    bookConsumeAdapter.loadMoreFail();
                }

            }
        }
        return true;
    }

    /**
     * Splits "year-month-day" on '-' and converts to Calendar's 0-based month; the hours, minutes
     * and seconds stay at the current time. Input with fewer than three parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public long getTimeInMillisFromString(String date) {

        Calendar calendar = Calendar.getInstance();
        String[] dateAry = date.split("-");
        calendar.set(StringUtil.str2Int(dateAry[0]), StringUtil.str2Int(dateAry[1]) - 1, StringUtil.str2Int(dateAry[2]));
        return calendar.getTimeInMillis();
    }

    /**
     * Creates the popup on first use and returns the same instance afterwards.
     */
    final CalendarPopupWindow getCalendarPopupWindow() {
        if (calendarPopupWindow == null) {
            calendarPopupWindow = new CalendarPopupWindow(BookConsumeActivity.this);
        }
        return calendarPopupWindow;
    }
    /**
     * Hides the empty and error views even when a request is already running, then returns early.
     * Otherwise it reads both date fields and requests the current pageNo.
     */
    public void search() {
        if (bookConsumeAdapter.getEmptyView()!=null){
            bookConsumeAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        errorView.setVisibility(View.INVISIBLE);
        if (isSearching) return;
        isSearching = true;
        String date1 = startDateTextView.getText().toString().trim();
        String date2 = endDateTextView.getText().toString().trim();

        searchSyncThread = new StringSyncThread(handler, getSearchUrl(date1, date2), REQUEST_SEARCH);
        searchSyncThread.execute();

    }

    private String getSearchUrl(String date1, String date2) {

        // For example, typeValue 3 and page 2 give
        // "/accounts/pay/history/3/detail?begindate=<start>&enddate=<end>&pageNo=2&pageSize=10",
        // with the dates inserted exactly as typed.
        return String.format("/accounts/pay/history/%d/detail?begindate=%s&enddate=%s&pageNo=%d&pageSize=%d", typeValue,date1, date2, pageNo, PAGE_SIZE);
    }

    /**
     * Clears the list before requesting, so the screen stays empty until the reply. If a request
     * is already in flight, search returns early and this refresh sends nothing.
     */
    @Override
    public void onRefresh() {
        list.clear();
        pageNo=1;
        bookConsumeAdapter.notifyDataSetChanged();
        search();
    }

    /**
     * Shows the loading view, which handleMessage hides on any reply, then follows the same path
     * as a pull refresh.
     */
    @Override
    public void clickRefresh() {
        loadingView.setVisibility(View.VISIBLE);
         onRefresh();
    }
}
