/*
 * Runs the membership ("monthly") book list tab: it pages a book list from the server into a
 * RecyclerView that has a header row of shortcut links. GetBookListData sends a GET request for
 * the current page through StringSyncThread, and the reply comes back to handleMessage, which
 * appends rows and moves the page counter forward. Pull-to-refresh, the error view's retry and the
 * adapter's load-more callback all go through GetBookListData, so page_current is the only paging
 * state shared between them. Loading starts either right after the view is built, when the "load"
 * argument is set, or the first time the tab becomes visible.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MonthlyFragmentNew extends BaseFragment implements View.OnClickListener, ErrorView.IErrorViewListener, OnRefreshListener {
    private StringSyncThread bookListThread;
    /**
     * Set once the views are bound and cleared after the first visibility-triggered load, so
     * showData requests data at most once per view creation and never before the views exist.
     */
    private boolean isInit;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;
    /**
     * The next page to request, starting at 1; a page-1 reply replaces the list instead of
     * appending to it.
     */
    private int page_current = 1;
    private final static int PAGE_SIZE = 20;
    View headerView;
    /**
     * The same list instance is handed to MonthlyAdapter, so changes here show up in the adapter
     * once notifyDataSetChanged is called.
     */
    List<MonthlyBean.DataBean.ContentBean> mList = new ArrayList<>();
    MonthlyAdapter monthlyAdapter;
    /**
     * Filter values appended to every list request; this class sets them only where they are
     * declared.
     */
    private String sort = "0";
    private String words = "-1";
    private String order = "0";
    Unbinder binding;
    private static final int WHAT_BOOK_LIST = 7878574;


    @Override
    public boolean handleMessage(Message msg) {
        // Once the base class has flagged the fragment as destroyed, late replies are dropped
        // without touching any views.
        if (onDestory) {
            return false;
        }

        String result = (String) msg.obj;
        JSONObject jsonObject = JsonUtil.getJSONObject(result);
        String message = JsonUtil.getString(jsonObject, "msg");
        // An empty reply counts as a network failure and goes to the else branch at the end; a
        // non-empty reply is only handled for the list request code.
        if (TextUtils.isEmpty(result) == false) {
            if (msg.what == WHAT_BOOK_LIST) {
                errorView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                // The header stays hidden (GONE) until the first non-empty reply arrives, whether
                // or not that reply succeeds.
                headerView.setVisibility(View.VISIBLE);
                if (JsonUtil.getBoolean(jsonObject, "status")) {
                    MonthlyBean monthlyBean = (MonthlyBean) JsonUtil.JsonToBean(result, MonthlyBean.class);
                    smartRefreshLayout.setEnabled(true);
                    smartRefreshLayout.finishRefresh();
                    // A page-1 reply comes from the first load or a refresh, so the old rows are
                    // dropped before the new page is appended.
                    if (page_current == 1) {
                        mList.clear();
                        monthlyAdapter.notifyDataSetChanged();
                    }
                    // The empty view is shown only when nothing is loaded yet and this page
                    // brought no rows; a null data block with rows already loaded simply ends
                    // paging.
                    if (monthlyAdapter.getData().size() == 0 && (monthlyBean.getData() == null || monthlyBean.getData().getContent().size() == 0)) {
                        if (monthlyAdapter.getEmptyView() != null) {
                            monthlyAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
                    } else if (monthlyBean.getData() == null) {
                        monthlyAdapter.loadMoreEnd();
                    } else {
                        mList.addAll(monthlyBean.getData().getContent());
                        monthlyAdapter.notifyDataSetChanged();
                        // For example, with totalPages 3, a reply to page 1 leaves more to load
                        // and moves page_current to 2; a reply to page 3 calls loadMoreEnd and the
                        // counter stays at 3.
                        if (page_current < monthlyBean.getData().getTotalPages()) {
                            monthlyAdapter.loadMoreComplete();
                            page_current++;
                        } else {
                            monthlyAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A reply whose status is false is handled like a network failure: the error
                    // view appears if no rows are loaded, and otherwise only the load-more footer
                    // is marked as failed.
                    monthlyAdapter.loadMoreComplete();
                    smartRefreshLayout.setEnabled(true);
                    smartRefreshLayout.finishRefresh();
                    if (monthlyAdapter.getData().size() == 0) {
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        monthlyAdapter.loadMoreFail();
                    }
                }
            }
        } else {
            // Refresh is turned back on and the spinner is stopped in every failure path, so the
            // user can pull again.
            loadingView.setVisibility(View.INVISIBLE);
            monthlyAdapter.loadMoreComplete();
            smartRefreshLayout.setEnabled(true);
            smartRefreshLayout.finishRefresh();
            if (monthlyAdapter.getData().size() == 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                monthlyAdapter.loadMoreFail();
            }
        }
        return super.handleMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_monthly_new, container, false);
        binding = ButterKnife.bind(this, view);
        initAdapter();
        setLoadingView(view);
        // Set after the adapter and loading view exist, because showData touches errorView and
        // loadingView.
        isInit = true;
        // A caller can ask for an immediate load through the "load" argument instead of waiting
        // for the tab to become visible.
        if (getArguments() != null && getArguments().getBoolean("load", false)) {
            loading();
            GetBookListData();
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can fire before onCreateView; in that case isInit is still false and showData does
        // nothing.
        if (isVisibleToUser) {
            showData();
        }
    }

    protected void showData() {
        if (isInit) {
            loading();
            errorView.setListener(this);
            errorView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            GetBookListData();
            isInit = false;
        }
    }

    private void initAdapter() {
        monthlyAdapter = new MonthlyAdapter(mList);
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        smartRefreshLayout.setOnRefreshListener(this);
        // The refresh layout only handles pull-to-refresh; loading further pages is driven by the
        // adapter's load-more listener below.
        smartRefreshLayout.setEnableLoadmore(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When the user scrolls to the end, the page already advanced by the last successful reply
        // is requested.
        monthlyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                GetBookListData();
            }
        }, rvList);
        monthlyAdapter.setOnItemClickListener(new BookItemClickListener(this));
        // The empty layout is attached here but kept out of sight by GetBookListData until
        // handleMessage decides nothing was found.
        monthlyAdapter.setEmptyView(R.layout.enpicy_search_book, rvList);

        initHeaderView();
        rvList.setAdapter(monthlyAdapter);
    }

    private void initHeaderView() {
        // The header is inflated against the RecyclerView's parent without attaching to it, then
        // added to the adapter as its first row.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.monthly_head_layout, (ViewGroup) rvList.getParent(), false);
        monthlyAdapter.addHeaderView(headerView);
        headerView.findViewById(R.id.layout_search).setOnClickListener(this);
        headerView.findViewById(R.id.layout_classify).setOnClickListener(this);
        headerView.findViewById(R.id.layout_month).setOnClickListener(this);
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }


    final void GetBookListData() {
        // Hides any earlier "nothing found" view before a new request so it does not linger while
        // the request is in flight.
        if (monthlyAdapter.getEmptyView() != null) {
            monthlyAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
        // The request carries page size 20, the current page, the three filter fields and
        // vip=true.
        String url = SolviRoApi.ANDROID_URL_MONTHLY_LIST + "?size=" + PAGE_SIZE + "&page=" + page_current + "&words=" + words + "&sort=" + sort + "&order=" + order + "&vip=true";
        bookListThread = new StringSyncThread(handler, url, WHAT_BOOK_LIST);
        bookListThread.execute(EnumMethodType.GET);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh restarts from page 1, which makes handleMessage clear the existing rows before
        // adding the new page.
        page_current = 1;
        GetBookListData();
    }

    @Override
    public void onClick(View v) {
        // Each header shortcut opens its own activity; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(getActivity(), MonthlySearchActivity.class));
                break;
            case R.id.layout_classify:
                startActivity(new Intent(getActivity(), MonthlySortNewActivity.class));
                break;
            case R.id.layout_month:
                startActivity(new Intent(getActivity(), MonthlyDetailActivity.class));
                break;
        }
    }

    @Override
    public void clickRefresh() {
        loadingView.setVisibility(View.VISIBLE);
        // Retrying from the error view shows the loading view and reloads from the first page.
        page_current = 1;
        GetBookListData();
    }

    static class BookItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        final MonthlyFragmentNew fragment;

        BookItemClickListener(MonthlyFragmentNew fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The book id is read from the list shared with the adapter at the clicked position
            // and passed to ActivityUtils.openBook with a fixed label string.
            int id = fragment.mList.get(position).getId();
            ActivityUtils.openBook(fragment.getActivity(), id, "\u5305\u6708", "", position);
        }
    }
}
