/*
 * Shows book categories in a two-column grid, filled by a ClassifyPresenter that the fragment gets
 * from PresenterFactory and attaches itself to as the view. The presenter drives the screen
 * through the IClassifyContact.IBookView callbacks: it toggles the loading, empty and error views
 * and delivers data through bindAdapter. Tapping a category opens ClassifyFragment_Parent_Activity
 * with the category's id and tab name. Pull to refresh and a click on the error view both ask the
 * presenter again, while load-more is turned off. Views are bound in onCreateView and unbound,
 * with the presenter detached, in onDestroyView.
 */
package com.solviro.reader.activity.home.classify;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.adapter.ClassifyAdapter;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.entry.BookClassifyBean;
import com.solviro.reader.mvp.icontract.IClassifyContact;
import com.solviro.reader.mvp.presenter.ClassifyPresenter;
import com.solviro.reader.mvp.recycler.SpacesItemDecoration;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener, IClassifyContact.IBookView, OnRefreshListener {
    private ClassifyPresenter bookLibraryPresenter;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.error_view)
    View error_view;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.book_recycler_view)
    RecyclerView book_recycler_view;
    @BindView(R.id.status_bg)
    View statusBg;
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout smartRefreshLayout;
    private Unbinder unbinder;
    private ClassifyAdapter bookLibraryAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_book_classify_layout, container, false);
        // Binding must come first, because initData and initView both use bound views.
        unbinder = ButterKnife.bind(this, rootView);
        // initData must run before initView, because initView attaches bookLibraryAdapter, which
        // initData creates.
        initData();
        initView();
        return rootView;
    }

    private void initView() {
        // From KitKat on, the status bar placeholder is sized to the status bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight());
            statusBg.setLayoutParams(ps);
        }

        book_recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        book_recycler_view.addItemDecoration(new SpacesItemDecoration(50, 60, true));
        book_recycler_view.setAdapter(bookLibraryAdapter);
    }

    private void initData() {
        //请求数据并进行数据的绑定
        bookLibraryPresenter = (ClassifyPresenter) PresenterFactory.createPresenter(EnumPresenterType.BOOKLIBRARYNEWPRESENTERRUOCHU);
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.attachView( this);
            loadData(true);
        }
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull to refresh is enabled, because categories arrive as one list.
        smartRefreshLayout.setEnableLoadmore(false);
        // The adapter starts empty; bindAdapter later replaces its contents through setNewData.
        bookLibraryAdapter = new ClassifyAdapter(new ArrayList<BookClassifyBean.ResultBean>());
        bookLibraryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookClassifyBean.ResultBean item = (BookClassifyBean.ResultBean) adapter.getItem(position);
                Intent intent = new Intent(getContext(), com.solviro.reader.mvp.presenter.ClassifyFragment_Parent_Activity.class);
                intent.putExtra(ConstantData.CLASSIFY_ID, item.getId());
                intent.putExtra(ConstantData.CLASSIFY_NAME, item.getTab_name());
                startActivity(intent);
            }
        });
    }

    /**
     * The flag only controls the full-screen loading view; the error view is hidden on every call.
     */
    private void loadData(boolean showLoading) {
        if (showLoading)
            loadingView.setVisibility(View.VISIBLE);
        error_view.setVisibility(View.GONE);
        bookLibraryPresenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops presenter callbacks into a fragment whose views are gone; unbinding then
        // nulls the bound fields.
        if (bookLibraryPresenter != null) {
            bookLibraryPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        // One call from the presenter ends both the pull-to-refresh animation and the loading
        // view.
        smartRefreshLayout.finishRefresh();
        loadingView.setVisibility(visibility);
    }

    @Override
    public void upDataEmptyView(boolean visibility) {
        emptyView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindAdapter(List<BookClassifyBean.ResultBean> data) {
        bookLibraryAdapter.setNewData(data);

    }

    @Override
    public void setErrorView() {
        error_view.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.error_view})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_view:
                //重新请求数据
                if (bookLibraryPresenter != null) {
                    // Clears the adapter's data list in place and redraws, so the grid is empty
                    // while the retry loads.
                    bookLibraryAdapter.getData().clear();
                    bookLibraryAdapter.notifyDataSetChanged();
                    error_view.setVisibility(View.GONE);
                    loadData(true);
                }
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh calls the presenter directly, without the full-screen loading view, since the
        // refresh header already shows progress.
        error_view.setVisibility(View.GONE);
        bookLibraryPresenter.loadData();
    }

}
