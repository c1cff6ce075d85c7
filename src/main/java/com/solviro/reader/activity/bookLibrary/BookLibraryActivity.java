/*
 * Lists books of all categories for one filter, loading pages through BookLibrarySortPresenter
 * into a RecyclerView with load-more. onCreate reads the "free" and "finish" extras, picks the
 * title, builds the views and adapter, then attaches the presenter, hands it the filters and asks
 * for the first page. The presenter answers through the view methods: bindAdapter fills or appends
 * rows, noHasMore ends paging and loadMoreFail shows either the retry view or the list's own retry
 * footer.
 */
package com.solviro.reader.activity.bookLibrary;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontract.IBookLibrarySortContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.BookLibrarySortPresenter;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书库: all categories, filtered by the intent extras "free" ("true" free books, "false" paid
 * books) and "finish" ("true" finished books); paged 20 at a time.
 */
public class BookLibraryActivity extends BaseFragmentActivity implements IBookLibrarySortContact.IBookLibrarySortView {
    private BookLibrarySortPresenter presenter;
    private BookLibrarySortAdapter adapter;
    private View emptyView;
    private ErrorView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_library_list);
        String free = getIntent().getStringExtra("free");
        String finish = getIntent().getStringExtra("finish");
        String title = "书库";
        // free is checked before finish, so free "true" with finish "true" gives 免费新作; only when
        // free is neither "true" nor "false", e.g. null, can finish "true" give 完本佳作, and anything
        // else keeps 书库.
        if ("true".equals(free)) {
            title = "免费新作";
        } else if ("false".equals(free)) {
            title = "VIP精品";
        } else if ("true".equals(finish)) {
            title = "完本佳作";
        }
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), title);
        setLoadingView(findViewById(R.id.rl_root_view));
        emptyView = findViewById(R.id.empty_view);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(new ErrorView.ErrorListener() {
            @Override
            public void onError() {
                // Hides the retry view and asks again for the first page, since loadMoreFail shows
                // this view only when no rows are loaded yet.
                errorView.setVisibility(View.GONE);
                presenter.loadData(false);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.book_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; bindAdapter fills it once the presenter answers.
        adapter = new BookLibrarySortAdapter(new ArrayList<BookLibrarySortResult.DataBean.ContentBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The book id comes from the adapter's data at the tapped index, and that same
                // index is passed on as the last argument.
                int bookId = ((BookLibrarySortResult.DataBean.ContentBean) a.getData().get(position)).getId();
                ActivityUtils.openBook(BookLibraryActivity.this, bookId, "书库", "", position);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.tryToLoadMore();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        // Made after the adapter, empty view and error view, which the view callbacks below use;
        // the filters are set before loadData so even the first page is filtered.
        presenter = new BookLibrarySortPresenter();
        presenter.attachView(this);
        // "-1" is every category.
        presenter.setSortId("-1");
        presenter.setFree(free);
        presenter.setFinish(finish);
        presenter.loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with attachView in onCreate.
        presenter.detachView();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void initSortTab(List<BookClassifyData.DataBean> list) {
    }

    @Override
    public void bindAdapter(List<BookLibrarySortResult.DataBean.ContentBean> list, boolean isLoadMore) {
        // Called first in both cases so the load-more footer leaves its loading state.
        adapter.loadMoreComplete();
        // A further page is appended; a null page adds nothing and leaves the empty view as it
        // was.
        if (isLoadMore) {
            if (list != null) {
                adapter.addData(list);
            }
        } else {
            // A first page replaces all rows, and the empty view shows for a null or empty list,
            // e.g. a filter that matches no books.
            adapter.setNewData(list);
            emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void noHasMore() {
        // Tells the adapter no pages remain, so the load-more footer stops asking for more.
        adapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        // A failed first page shows the retry view; a failed further page lets the list retry.
        if (adapter.getData().isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            adapter.loadMoreFail();
        }
    }
}
