/*
 * Shows a paged, pull-to-refresh list of selected book lists loaded through
 * RecommendBooksPresenter. loadData sends the current pageNo and pageSize, and results come back
 * in LoadSuccess. Depending on loadMore, LoadSuccess either replaces the list on a first load or
 * refresh, or appends a page. Pull-to-refresh resets the paging state, and scrolling to the end
 * requests the next page until an empty page sets loadAll. Tapping an item opens its books through
 * ShortArrayPresenter.
 */
package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.icontract.IRecommendBooksContact;
import com.solviro.reader.mvp.presenter.RecommendBooksPresenter;
import com.solviro.reader.widget.ErrorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreSelectedBooksActivity extends BaseFragmentActivity implements IRecommendBooksContact.IRecommendBooksView {

    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;
    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.rv_selected_books)
    RecyclerView rvSelectedBooks;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    ErrorView errorView;

    private Unbinder unbinder;
    private SignSelectedBooksAdapter signSelectedBooksAdapter;
    private RecommendBooksPresenter presenter;

    /**
     * Page numbers start at 1. pageNo is incremented before each load-more request and reset to 1
     * by pull-to-refresh.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * loadMore decides in LoadSuccess whether results append or replace. It stays true after a
     * load-more until a refresh resets it.
     */
    boolean loadMore = false;//是否加载更多
    /**
     * Only an empty page sets this flag, not a short one. Example: with 23 items and pageSize 10,
     * pages 1 to 3 return 10, 10 and 3 items, and only the empty page 4 sets it.
     */
    boolean loadAll = false;//是否全部加载完


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_selected_boks);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        presenter = new RecommendBooksPresenter();
        // The presenter gets this view before the first request is sent.
        presenter.attachView(this);
        setLoadingViewVisibility(View.VISIBLE);
        loadData();
    }

    final void loadData() {
        Map<String, Object> params = new HashMap<>(16);
        // Both paging values are sent as strings.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        presenter.loadData(params);

    }


    private void initView() {
        //设置下拉刷新的颜色变化
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 and clears both flags, so the next LoadSuccess
                // replaces the list.
                pageNo = 1;
                loadMore = false;
                loadAll = false;
                loadData();
            }
        });

        setToolBarHeight(rlRootView, toolbar, "精选书单");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        signSelectedBooksAdapter = new SignSelectedBooksAdapter();
        rvSelectedBooks.setLayoutManager(linearLayoutManager);
        rvSelectedBooks.setAdapter(signSelectedBooksAdapter);
        signSelectedBooksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShelfListBean item = (ShelfListBean) adapter.getItem(position);
                if (item != null) {
                    ShortArrayPresenter.getShortBooks(item.getId(), MoreSelectedBooksActivity.this, String.valueOf(item.getBookName()));
                }
            }
        });
        signSelectedBooksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pull-to-refresh stays disabled until the page result arrives in LoadSuccess.
                // When everything is already loaded, it is re-enabled at once.
                swipeRefreshLayout.setEnabled(false);
                if (!loadAll) {
                    loadMore = true;
                    pageNo++;
                    loadData();
                } else {
                    signSelectedBooksAdapter.loadMoreEnd(true);
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        }, rvSelectedBooks);
        //错误回调
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying hides the error view, shows the loading view and repeats the request
                // with the current pageNo and flags.
                setErrowViewVisibility(View.GONE);
                setLoadingViewVisibility(View.VISIBLE);
                loadData();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached before the views are unbound.
        presenter.detachView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    @Override
    public void LoadSuccess(List<ShelfListBean> shelfListBeans) {
        if (loadMore) {//加载更多
            swipeRefreshLayout.setEnabled(true);
            // An empty page ends paging: loadAll stops later requests, and loadMoreEnd tells the
            // adapter that no more data follows.
            if (shelfListBeans.size() > 0) {
                signSelectedBooksAdapter.addData(shelfListBeans);
                signSelectedBooksAdapter.loadMoreComplete();
            } else {
                loadAll = true;
                signSelectedBooksAdapter.loadMoreEnd();
            }
        } else {//第一次加载
            setLoadingViewVisibility(View.GONE);
            // setNewData replaces whatever the adapter held, and then the refresh spinner is
            // stopped.
            signSelectedBooksAdapter.setNewData(shelfListBeans);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setErrowViewVisibility(int visibility) {
        errorView.setVisibility(visibility);
    }
}
