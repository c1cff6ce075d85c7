/*
 * Shows book categories in a two-column grid. On view creation it gets a presenter from the
 * factory, attaches itself as that presenter's view and requests data; the presenter then pushes
 * the list through bindAdapter and toggles the loading and empty views. Pull-to-refresh and taps
 * on the error view both go through loadData, which shows the error view instead of requesting
 * when no network is connected. Tapping a category opens the sort listing with that category's id
 * and name, and onDestroyView detaches the presenter and releases the bindings.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.BookClassifyAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.icontract.IBookLibrarysContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.BookClassifyPresenter;
import com.solviro.reader.mvp.recycler.SpacesItemDecoration;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BookClassifyFragment extends BaseFragment implements View.OnClickListener, IBookLibrarysContact.IBookView {

    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.error_view)
    View error_view;

    private BookClassifyAdapter bookLibraryAdapter;
    private Unbinder unbinder;
    private BookClassifyPresenter bookLibraryPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_book_classify_activity, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // initData must run before initView, because it creates the adapter that initView hands to
        // the recycler view; in the other order the recycler would get a null adapter.
        initData();
        initView();
        return rootView;
    }

    private void initView() {
        smartRefreshLayout.setEnableLoadmore(false);
        book_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        book_recycler_view.addItemDecoration(new SpacesItemDecoration(50, 60, true));
        book_recycler_view.setAdapter(bookLibraryAdapter);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
    }

    private void initData() {
        // When the factory yields no presenter, the fragment still builds its adapter but requests
        // nothing.
        bookLibraryPresenter = (BookClassifyPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKLIBRARYNEWPRESENTER);
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.attachView(this);
            loadData();
        }
        bookLibraryAdapter = new BookClassifyAdapter(new ArrayList<>());
        bookLibraryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item supplies the sort id and name for the listing screen.
                String sortId = ((BookClassifyData.DataBean) adapter.getData().get(position)).getSortId() + "";
                String name = ((BookClassifyData.DataBean) adapter.getData().get(position)).getName();
                ActivityUtils.goBookSortActivity(getActivity(), sortId, name);
            }
        });
    }

    @Override
    @OnClick(R.id.error_view)
    public void onClick(View v) {
        // The id check limits this handler to the error view, and the null check skips reloading
        // when no presenter was created.
        if (v.getId() == R.id.error_view && bookLibraryPresenter != null) {
            loadData();
        }
    }

    /**
     * Checks the network before each request. Offline, it shows the error view, hides loading
     * (which also ends any pull-to-refresh) and returns; online, it hides the error view and asks
     * the presenter to fetch.
     */
    final void loadData() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            setLoadingViewVisibility(View.GONE);
            return;
        }
        error_view.setVisibility(View.GONE);
        bookLibraryPresenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each loading-state change also finishes the pull-to-refresh, so the refresh header closes
     * whenever the presenter reports a loading state.
     */
    @Override
    public void setLoadingViewVisibility(int visibility) {
        smartRefreshLayout.finishRefresh();
        loadingView.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty == true ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the whole grid contents with the presenter's list.
     */
    @Override
    public void bindAdapter(List<BookClassifyData.DataBean> sexContent) {
        bookLibraryAdapter.setNewData(sexContent);
    }
}
