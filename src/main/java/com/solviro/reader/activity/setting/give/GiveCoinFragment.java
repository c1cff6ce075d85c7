/*
 * Paged list of gift-coin records for a date range, reloaded by pull-to-refresh, the search
 * button, a date change or the error view's retry. clickRefresh and onRefresh clear the shared
 * list and return to page 1. search then starts a StringSyncThread whose reply reaches
 * handleMessage through the base fragment's handler. handleMessage appends items, advances pageNo
 * while the server reports more pages, and drives the load-more footer, the empty layout or the
 * error view. isSearching keeps only one request in flight and is cleared by every reply.
 */
package com.solviro.reader.activity.setting.give;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.CalendarPopupWindow;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GiveCoinFragment extends BaseFragment
		implements ErrorView.IErrorViewListener, OnRefreshListener {
	private static final String TAG = "GiveCoinFragment";
	View loadingView;
	private SmartRefreshLayout smartRefreshLayout;
	GiveCoinAdapter adapter;
	RecyclerView recyclerView;
	/**
	 * Rows requested per page; pages are counted from 1.
	 */
	private final static int PAGE_SIZE = 10;
	Activity activity;


	private LayoutInflater inflater;

	/**
	 * Message code that tags search replies; handleMessage parses only replies carrying it.
	 */
	private final int REQUEST_SEARCH = 100;
	private final int REQUEST_SEARCH_RUOCHU = 101;

	TextView startDateTextView;
	TextView endDateTextView;
	private Button searchButton;
	private CalendarPopupWindow calendarPopupWindow;
	/**
	 * Host callback that receives the exchange-open flag from each search reply.
	 */
	private OnModelBackListener onModelBackListener;

	public OnModelBackListener getOnModelBackListener() {
		return onModelBackListener;
	}

	public void setOnModelBackListener(OnModelBackListener onModelBackListener) {
		this.onModelBackListener = onModelBackListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity is kept because initView looks up the date fields and search button in
		// the activity's layout, not in the fragment's view.
		activity = (Activity) context;
	}

	/**
	 * Next page to request: it resets to 1 on refresh and increases only when a reply says another
	 * page exists.
	 */
	private int pageNo = 1;
	/**
	 * Rows handed to the adapter; refresh clears them and handleMessage appends to them, each time
	 * followed by notifyDataSetChanged.
	 */
	private List<GiveCoinBean.ResultBean.RfBean.ItemsBean> list = new ArrayList<>();

	private StringSyncThread searchSyncThread;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A still-running search is cancelled so its reply is not processed after destruction.
		cancelThread(searchSyncThread);
	}

	private boolean isSearching = false;

	@Override
	public boolean handleMessage(Message msg) {
		// onDestory comes from the base fragment, and once it is set, late replies are dropped
		// untouched.
		if (onDestory) {
			return false;
		}
		// Any reply, successful or not, ends the in-flight search, so the next load-more or
		// refresh can start.
		isSearching = false;
		String result = (String) msg.obj;
		if (!TextUtils.isEmpty(result)) {
			errorView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			if (REQUEST_SEARCH == msg.what) {
				GiveCoinBean giveCoinBean = (GiveCoinBean) JsonUtil.JsonToBean(result, GiveCoinBean.class);
				// The exchange entry is updated from every parsed reply, even when status is not
				// 1.
				if (onModelBackListener != null && giveCoinBean.getResult() != null) {
					onModelBackListener.showExchange(giveCoinBean.getResult().isIsOpenCommandExchange());
				}
				// Status 1 means success, and any other status is handled like a failed request.
				if (giveCoinBean.getStatus() == 1) {
					smartRefreshLayout.setEnabled(true);
					smartRefreshLayout.finishRefresh();
					// When nothing is shown yet and the reply has no items, the empty layout
					// replaces the list, and the load-more footer is not finished.
					if (adapter.getData().size() == 0 && (giveCoinBean.getResult().getRf() == null || giveCoinBean.getResult().getRf().getItems().size() == 0)) {
						//当没有数据时，显示空布局
						if (adapter.getEmptyView() != null) {
							adapter.getEmptyView().setVisibility(View.VISIBLE);
						}
						adapter.setEmptyView(R.layout.enpity_my_beans, recyclerView);
						return super.handleMessage(msg);
					}
					// A missing rf block after earlier pages is taken as the end of the list.
					if (giveCoinBean.getResult().getRf() == null) {
						adapter.loadMoreEnd();
						return true;
					}
					list.addAll(giveCoinBean.getResult().getRf().getItems());
					adapter.notifyDataSetChanged();
					// For example, page 1 with haveNextPage true moves pageNo to 2, so the next
					// load-more asks for page 2.
					if (!giveCoinBean.getResult().getRf().isHaveNextPage()) {
						adapter.loadMoreEnd();
					} else {
						adapter.loadMoreComplete();
						pageNo++;
					}
				} else {
					adapter.loadMoreComplete();
					smartRefreshLayout.setEnabled(true);
					smartRefreshLayout.finishRefresh();
					// A failure with no rows shown brings up the full error view, while a failure
					// after earlier pages only switches the footer to its failed state.
					if (adapter.getData().size() == 0) {
						errorView.setVisibility(View.VISIBLE);
					} else {
						adapter.loadMoreFail();
					}
				}
			}
		} else {
			// An empty reply string is handled like a failed status.
			loadingView.setVisibility(View.INVISIBLE);
			adapter.loadMoreComplete();
			smartRefreshLayout.setEnabled(true);
			smartRefreshLayout.finishRefresh();
			if (adapter.getData().size() == 0) {
				errorView.setVisibility(View.VISIBLE);
			} else {
				adapter.loadMoreFail();
			}
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_view_container_no_pull, container, false);
		initView(view);
		initAdapter();
		setupListeners();
		return view;
	}

	private void initAdapter() {
		adapter = new GiveCoinAdapter(list);
		smartRefreshLayout.setOnRefreshListener(this);
		// The refresh layout only handles pulling; paging comes from the adapter's load-more
		// callback, which calls search with the current pageNo.
		smartRefreshLayout.setEnableLoadmore(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				search();
			}
		}, recyclerView);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

			}
		});
		recyclerView.setAdapter(adapter);

	}

	private void initView(View view) {
		// These three views belong to the activity layout, so onAttach must have run first.
		searchButton = (Button) activity.findViewById(R.id.btn_search);
		startDateTextView = (TextView) activity.findViewById(R.id.text_date_start);
		endDateTextView = (TextView) activity.findViewById(R.id.text_date_end);
		errorView = (ErrorView) view.findViewById(R.id.error_view);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
		loadingView = view.findViewById(R.id.loading_view);
		smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshable_view);

		errorView.setListener(this);
		errorView.setVisibility(View.INVISIBLE);
		Calendar calendar = Calendar.getInstance();
		// The default range runs from the first of the current month to today; for example, day 9
		// of month 7 gives "Y-07-01" to "Y-07-09", where Y is the current year.
		String startDate = String.format("%d-%02d-01", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
		String endDate = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
		startDateTextView.setText(startDate);
		endDateTextView.setText(endDate);
	}

	/**
	 * The popup is created lazily and shared by both date fields, and each click replaces its
	 * select listener so the picked date goes to the field that was tapped.
	 */
	final CalendarPopupWindow getCalendarPopupWindow() {
		if (calendarPopupWindow == null) {
			View.inflate(activity, R.layout.popupwindow_calendar, null);
			calendarPopupWindow = new CalendarPopupWindow(activity);
		}
		return calendarPopupWindow;
	}

	private void setupListeners() {
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRefresh();
			}
		});
		startDateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
					@Override
					public void onCalendarSelect(String date) {
						// A start date is rejected if it lies in the future or after the end date;
						// a rejected date leaves the field unchanged and starts no search.
						if (checkDate(date)) {
							if (getTimeInMillisFromString(date) > getTimeInMillisFromString(endDateTextView.getText().toString().trim())) {
								// isAdded skips the toast when the fragment has left its activity
								// by the time the popup answers.
								if (isAdded()) {
									Toast.makeText(getActivity(), "起始日期不能大于结束日期", Toast.LENGTH_SHORT).show();
								}
							} else {
								startDateTextView.setText(date);
								clickRefresh();
							}
						} else {
							if (isAdded()) {
								Toast.makeText(getActivity(), "起始日期不能大于今天", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				getCalendarPopupWindow().show(activity.getWindow().getDecorView(), startDateTextView.getText().toString());
			}
		});
		endDateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCalendarPopupWindow().setOnCalendarSelectListener(new CalendarPopupWindow.OnCalendarSelectListener() {
					@Override
					public void onCalendarSelect(String date) {
						if (checkDate(date)) {
							if (getTimeInMillisFromString(date) < getTimeInMillisFromString(startDateTextView.getText().toString().trim())) {
								if (isAdded()) {
									Toast.makeText(getActivity(), "结束日期不能小于起始日期", Toast.LENGTH_SHORT).show();
								}
							} else {
								endDateTextView.setText(date);
								clickRefresh();
							}
						} else {
							if (isAdded()) {
								Toast.makeText(getActivity(), "结束日期不能大于今天", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				getCalendarPopupWindow().show(activity.getWindow().getDecorView(), endDateTextView.getText().toString());
			}
		});

		clickRefresh();
	}

	/**
	 * Returns true when the parsed date is not later than the current instant.
	 */
	public boolean checkDate(String date) {
		long now = Calendar.getInstance().getTimeInMillis();
		return getTimeInMillisFromString(date) <= now;
	}

	/**
	 * Expects yyyy-MM-dd text and replaces only year, month and day, so the result keeps the
	 * current time of day; the 1-based month is shifted to Calendar's 0-based index, so "Y-07-09"
	 * sets month 6.
	 */
	public long getTimeInMillisFromString(String date) {
		Calendar calendar = Calendar.getInstance();
		String[] dateTimes = date.split("-");
		calendar.set(StringUtil.str2Int(dateTimes[0]), StringUtil.str2Int(dateTimes[1]) - 1,
				StringUtil.str2Int(dateTimes[2]));
		return calendar.getTimeInMillis();
	}

	/**
	 * The path carries the range, the 1-based page and PAGE_SIZE as query parameters; for example,
	 * page 2 gives pageNo=2&pageSize=10.
	 */
	private String getSearchUrl(String startDate, String endDate, int pageNo) {
		if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
			return String.format("/coin/detail2?beginDate=%s&endDate=%s&pageNo=%d&pageSize=%d",
					startDate, endDate, pageNo, PAGE_SIZE);
		}
		return String.format("/coin/detail2?beginDate=%s&endDate=%s&pageNo=%d&pageSize=%d",
				startDate, endDate, pageNo, PAGE_SIZE);
	}

	public void search() {
		// The empty and error views are hidden before the busy check, so they clear even when this
		// call is skipped.
		if (adapter.getEmptyView() != null) {
			adapter.getEmptyView().setVisibility(View.INVISIBLE);
		}
		errorView.setVisibility(View.INVISIBLE);
		if (isSearching) {
			LogUtil.logd(TAG, "isSearching");
			return;
		}
		isSearching = true;

		String startDate = startDateTextView.getText().toString().trim();
		String endDate = endDateTextView.getText().toString().trim();
		// The reply comes back on handler tagged REQUEST_SEARCH, and the thread is kept so
		// onDestroy can cancel it.
		searchSyncThread = new StringSyncThread(handler,
				getSearchUrl(startDate, endDate, pageNo),
				REQUEST_SEARCH);
		searchSyncThread.execute();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		list.clear();
		pageNo = 1;
		adapter.notifyDataSetChanged();
		search();
	}

	/**
	 * Same reset as onRefresh, but this also shows the full loading view, which handleMessage
	 * hides on any reply.
	 */
	@Override
	public void clickRefresh() {
		loadingView.setVisibility(View.VISIBLE);

		list.clear();
		pageNo = 1;
		adapter.notifyDataSetChanged();
		search();
	}

	/**
	 * Lets the host learn from each search reply whether command exchange is open.
	 */
	public interface OnModelBackListener {
		void showExchange(boolean isOpenExchange);
	}
}
