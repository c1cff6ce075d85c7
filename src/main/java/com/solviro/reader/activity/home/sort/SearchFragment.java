/*
 * Shows either a search-info panel (history chips and hot searches) or a paged list of results,
 * switching between them as the query text changes. It is the view of a SearchResultPresenter:
 * textChange and history taps set the query and page 1 on the presenter, which answers through
 * setAdapter, noHasMore, loadMoreFail, loadFail, upDataEmptyView, onHotBack and
 * setLoadingViewVisibility. History is read from SearchHistoryDao into at most five chips and
 * cleared through SearchHistoryService. The isSearchTextEmpty flag, set when the query is emptied,
 * makes results that arrive afterwards be dropped instead of shown over the history panel.
 */
package com.solviro.reader.activity.home.sort;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.home.adapter.HotSearchAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.dao.SearchHistoryDao;
import com.solviro.reader.model.domain.SearchHistory;
import com.solviro.reader.model.service.SearchHistoryService;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontract.ISearchResultContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.SearchResultPresenter;
import com.solviro.reader.util.Book;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class SearchFragment extends BaseNetListFragment implements View.OnClickListener, View.OnTouchListener, ISearchResultContact.ISearchResultView {


    @BindView(R.id.search_recyclerview)
    RecyclerView search_recyclerview;

    @BindView(R.id.empty_view)
    TextView emptyView;
    /**
     * Package-private because SearchActivity hides it directly when the field is cleared.
     */
    @BindView(R.id.book_like_layout)
    View likeLayout;

    @BindView(R.id.flowLayout_search_like)
    FlowLayout flowLayout_search_like;
    @BindView(R.id.ll_hot_container)
    LinearLayout ll_hot_container;
    @BindView(R.id.recycler_hot_search)
    RecyclerView recycler_hot_search;
    @BindView(R.id.iv_clear_history)
    ImageView iv_clear_history;
    @BindView(R.id.loading_view)
    View loading_view;


    private View searchInfoLayout;
    private FlowLayout flowLayout;
    private LayoutInflater layoutInflater;
    private SearchRecyclerAdapter searchRecyclerAdapter;
    private HotSearchAdapter hotSearchAdapter;
    /**
     * Backing list handed to HotSearchAdapter; onHotBack passes new data through the adapter's
     * bindData.
     */
    private List<Book> hotList = new ArrayList<>();
    /**
     * Created in initData and detached in onDestroyView.
     */
    SearchResultPresenter searchResultPresenter;
    OnClickSearchHistoryListener onClickSearchHistoryListener;
    OnlistViewTouchListener onlistViewTouchListener;
    private Unbinder unbinder;
    /**
     * True after textChange received an empty query; setAdapter then hides the result list instead
     * of filling it, and getting a non-empty query or tapping a history chip resets it.
     */
    private boolean isSearchTextEmpty;

    public void setOnClickSearchHistoryListener(OnClickSearchHistoryListener onClickSearchListener)
    {
        this.onClickSearchHistoryListener = onClickSearchListener;
    }

    public void setOnlistViewTouchListener(OnlistViewTouchListener onlistViewTouchListener)
    {
        this.onlistViewTouchListener = onlistViewTouchListener;
    }

    /**
     * ButterKnife binding must come first because every later step uses the bound views, and
     * initData must run before loadHotSearch because that call goes through the presenter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        layoutInflater = LayoutInflater.from(getActivity());
        searchInfoLayout = view.findViewById(R.id.layout_search_info);
        flowLayout = (FlowLayout) searchInfoLayout.findViewById(R.id.flowLayout_search_history);
        search_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        search_recyclerview.setOnTouchListener(this);
        iv_clear_history.setOnClickListener(this);
        hotSearchAdapter=new HotSearchAdapter(getContext(),hotList);
        // Hot searches are laid out in a grid of two columns.
        recycler_hot_search.setLayoutManager(new GridLayoutManager(getContext(),2));
        recycler_hot_search.setAdapter(hotSearchAdapter);
        initData();
        loadSearchHistory();//加载搜索历史
        loadHotSearch();
        return view;
    }

    /**
     * Attaches this fragment as the presenter's view and starts the result adapter with an empty
     * list, which the first page later replaces through setNewData.
     */
    private void initData() {
        searchResultPresenter = new SearchResultPresenter();
        searchResultPresenter.attachView(this);
        searchRecyclerAdapter = new SearchRecyclerAdapter(new ArrayList<BookLibrarySortResult.DataBean.ContentBean>());
        searchRecyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guarded by security so a quick double tap opens the detail screen only once.
                if (security()) {
                    BookLibrarySortResult.DataBean.ContentBean book = (BookLibrarySortResult.DataBean.ContentBean) adapter.getData().get(position);
                    ActivityUtils.goBookDetailActivity(getActivity(), book.getId());
                }
            }
        });
        searchRecyclerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks the presenter for the next page of the current query; the reply comes back
                // through setAdapter with isLoadMore set, or through noHasMore or loadMoreFail.
                searchResultPresenter.tryLoadMore();
            }
        }, search_recyclerview);

        // Load-more is requested when the list is scrolled to within three items of its end,
        // before the user reaches the last row.
        searchRecyclerAdapter.setPreLoadNumber(3);
        search_recyclerview.setAdapter(searchRecyclerAdapter);
    }

    /**
     * Shared by result-item taps and history-chip taps, so a pass on either blocks both for 500
     * ms; it starts at 0, so the first tap always passes.
     */
    private long lastClickTime;

    /**
     * Guards a tap against a quick repeat: false within 500 ms of the last tap that passed.
     */
    private boolean security() {
        long now = System.currentTimeMillis();
        // Example: a tap at 1000 ms passes and is recorded, one at 1300 ms gives 300 < 500 and is
        // refused without updating, and one at 1600 ms gives 600 and passes.
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView and detaches the presenter attached in
        // initData.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (searchResultPresenter != null) {
            searchResultPresenter.detachView();
        }

    }

    /*
     * 加载热门搜索
     */
    private void loadHotSearch() {
        // Offline, no request is made and the hot container keeps the visibility it already has.
        if (isNetworkConnected())
            searchResultPresenter.tryToLoadHotSearch();
    }

    private void loadData() {
        // Offline, the empty view shows a network message and no request is sent.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            emptyView.setText("请检查网络连接");
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        searchResultPresenter.loadSearchData(false);
    }

    /**
     * Resets the page to 1 so every new query starts from the first page instead of continuing the
     * previous query's paging.
     */
    final void getResult(String queryStr) {
        searchResultPresenter.setQueryStr(queryStr);
        searchResultPresenter.setPage(1);
        loadData();
    }


    /**
     * Returns early while the views are not yet created; otherwise the chips are rebuilt from
     * scratch each call, so repeated calls never duplicate them.
     */
    public void loadSearchHistory() {
        if (flowLayout == null) {
            return;
        }
        flowLayout.removeAllViews();
        List<SearchHistory> list = SearchHistoryDao.listSearchHistory();
        if (null != list && list.size() > 0) {
            View layout;
            TextView textView;
            iv_clear_history.setVisibility(View.VISIBLE);
            // Shows at most five entries in the order the DAO returns them, e.g. eight stored
            // entries give the first five chips.
            int size = list.size() > 5 ? 5 : list.size();
            for (int i = 0; i < size; i++) {
                final SearchHistory searchHistory = list.get(i);
                if (null != searchHistory) {
                    //动态加载这个item的layout
                    layout = layoutInflater.inflate(R.layout.list_item_search_history, null);
                    //本地view的控件赋值
                    textView = (TextView) layout.findViewById(R.id.textView);
                    textView.setText(searchHistory.getSearchName());
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The host is told first, which writes the name into its field; the
                            // query is then run here only if the tap passes security, and the
                            // results view replaces the info panel either way.
                            if (onClickSearchHistoryListener != null) {
                                onClickSearchHistoryListener.clickSearchHistory(searchHistory.getSearchName());
                            }
                            if (security()) {
                                getResult(searchHistory.getSearchName());
                            }
                            search_recyclerview.setVisibility(View.VISIBLE);
                            searchInfoLayout.setVisibility(View.GONE);
                            isSearchTextEmpty = false;
                        }
                    });
                    flowLayout.addView(layout);
                }
            }
        } else {//隐藏清理按钮
            iv_clear_history.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Returns until the views are bound; queryStr must not be null because its length is read.
     */
    public void textChange(String queryStr) {
        if (search_recyclerview == null) {
            return;
        }

        if (queryStr.length() > 0) {
            search_recyclerview.setVisibility(View.VISIBLE);
            getResult(queryStr);
            isSearchTextEmpty = false;
        } else {
            // Clearing the adapter's data as well as hiding the list keeps old results from
            // showing when the list is made visible again.
            isSearchTextEmpty = true;
            search_recyclerview.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            ll_hot_container.setVisibility(View.VISIBLE);
            searchInfoLayout.setVisibility(View.VISIBLE);
            searchRecyclerAdapter.getData().clear();
            searchRecyclerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN notifies the host, once per touch; returning false lets the
        // RecyclerView still receive the touch and scroll.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (onlistViewTouchListener != null) {
                onlistViewTouchListener.touchListView();
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // Removes the chips on screen and all stored history, then hides the clear icon since
        // nothing is left to clear.
        if (v.getId() == R.id.iv_clear_history) {
            flowLayout.removeAllViews();
            SearchHistoryService.delSearchHistoryAll();
            iv_clear_history.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void setAdapter(List<BookLibrarySortResult.DataBean.ContentBean> contentEntities, boolean isLoadMore) {
        // A result that arrives after the query was emptied is discarded so the history panel
        // stays in view.
        if (isSearchTextEmpty) {
            search_recyclerview.setVisibility(View.GONE);
            return;
        }

        // Ends the adapter's load-more state for both first pages and appended pages.
        searchRecyclerAdapter.loadMoreComplete();
        if (isLoadMore) {
            searchRecyclerAdapter.addData(contentEntities);
        } else {
            // A first page replaces the list; when it is empty the no-book text is shown, the info
            // panel and list are hidden, and the hot container is hidden for any first page.
            if (contentEntities.size() == 0) {
                emptyView.setText(getString(R.string.no_book_found));
            }
            // Equivalent to passing contentEntities.size() == 0.
            upDataEmptyView(!(contentEntities.size() != 0));
            search_recyclerview.setVisibility(contentEntities.size() == 0 ? View.GONE : View.VISIBLE);
            searchRecyclerAdapter.setNewData(contentEntities);
            ll_hot_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void noHasMore() {
        searchRecyclerAdapter.loadMoreComplete();
        // Puts the list into its end state so no further load-more is requested for this query.
        searchRecyclerAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        searchRecyclerAdapter.loadMoreFail();
    }

    @Override
    public void loadFail() {
        // Shows the no-book message, hides the info panel and empties the list so no earlier
        // results remain.
        emptyView.setText(R.string.no_book_found);
        upDataEmptyView(true);
        searchRecyclerAdapter.getData().clear();
        searchRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * The empty view and the info panel are always shown one at a time, never together.
     */
    @Override
    public void upDataEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        searchInfoLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onHotBack(List<Book> likeData) {
        // An empty hot list hides the whole hot section instead of showing an empty grid.
        if (likeData.size() != 0) {
            ll_hot_container.setVisibility(View.VISIBLE);
            hotSearchAdapter.bindData(likeData);
        } else {
            ll_hot_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }

    /**
     * Returns null; no relative URL is supplied to the base class from here.
     */
    @Override
    public String getRelUrl() {
        return null;
    }

    /**
     * Implemented by SearchActivity, which writes the tapped history name into its search field.
     */
    public interface OnClickSearchHistoryListener {
        void clickSearchHistory(String txt);
    }

    /**
     * Called on ACTION_DOWN of the result list; SearchActivity uses it to save the current query
     * as history.
     */
    public interface OnlistViewTouchListener {
        void touchListView();
    }

}
