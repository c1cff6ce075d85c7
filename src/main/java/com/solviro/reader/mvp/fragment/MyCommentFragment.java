/*
 * Shows one user's comments in a pull-to-refresh list, with separate views for the loading, empty
 * and network-error states. onCreateView binds the views and configures the list and refresh
 * layout. It then creates a UserCommentPresenter from the factory, attaches this view, passes the
 * userId argument and starts the first load. Pull-to-refresh and taps on the error view both go
 * through loadData, which checks the network before asking the presenter. The presenter replies
 * through bindAdapter, noHasMore, loadMoreFail and the visibility callbacks. onDestroyView unbinds
 * the views and detaches the presenter.
 */
package com.solviro.reader.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.activity.homepage.adapter.CommentAdapter;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumPresenterType;
import com.solviro.reader.mvp.base.PresenterFactory;
import com.solviro.reader.mvp.icontract.IUserCommentContact;
import com.solviro.reader.mvp.presenter.UserCommentPresenter;
import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshFooter;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.constant.RefreshState;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评论Fragment
 */

public class MyCommentFragment extends BaseFragment implements IUserCommentContact.IUserCommentView {
    @BindView(R.id.refresh_root)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_user_comment)
    View empty_user_comment;
    @BindView(R.id.error_user_comment)
    View error_user_comment;
    @BindView(R.id.user_comment_loading_view)
    View user_comment_loading_view;
    @BindView(R.id.text_empty_notice)
    TextView text_empty_notice;

    private Unbinder unbinder;

    UserCommentPresenter userCommentPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        text_empty_notice.setText("您还没有评论");
        // The refresh header is read back as a MaterialHeader so its spinner colors can be set; if
        // no header is present, the coloring is skipped.
        MaterialHeader refreshHeader = (MaterialHeader) smartRefreshLayout.getRefreshHeader();
        if (refreshHeader != null) {
            refreshHeader.setColorSchemeColors(0xffaa66cc, 0xff00ddff, 0xffffbb33, 0xffff4444);
        }
        smartRefreshLayout.setDisableContentWhenRefresh(false);
        smartRefreshLayout.setEnableHeaderTranslationContent(false);
        smartRefreshLayout.setEnableOverScrollBounce(false);
        smartRefreshLayout.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }

            // Only pull-down refresh is handled here, and the other listener callbacks are empty.
            // Paging is driven by the adapter's load-more listener instead.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    /**
     * Created in initData with an empty list; bindAdapter later replaces or appends its data.
     */
    private CommentAdapter commentAdapter;

    private void initData() {
        userCommentPresenter = (UserCommentPresenter) PresenterFactory.createPresenter(EnumPresenterType.USERCOMMENTPRESENTER);
        if (userCommentPresenter != null) {
            userCommentPresenter.attachView(this);
            // Reads the userId int from the fragment's arguments; Bundle.getInt yields 0 if the
            // key is absent.
            userCommentPresenter.setUserId(getArguments().getInt("userId"));
        }
        commentAdapter = new CommentAdapter(new ArrayList<CommentBean.ItemsBean>());
        // The adapter fires this when recyclerView scrolls near the end of the list. Its load-more
        // state is ended when bindAdapter, noHasMore or loadMoreFail is called back.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                userCommentPresenter.tryToLoadMore();
            }
        }, recyclerView);
        recyclerView.setAdapter(commentAdapter);
        loadData();
    }

    /**
     * Tapping the network-error view retries through the same path as a pull-to-refresh.
     */
    @OnClick(R.id.error_user_comment)
    public void setNetErrorClick() {
        loadData();
    }

    /**
     * With no connection, the error view replaces the list and finishRefresh stops any spinner a
     * pull started, so the presenter is not called. With a connection, the list is shown again and
     * the presenter is asked for a load with isLoadMore false.
     */
    final void loadData() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            error_user_comment.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            smartRefreshLayout.finishRefresh();
            return;
        } else {
            error_user_comment.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        error_user_comment.setVisibility(View.GONE);
        userCommentPresenter.loadData(false);
    }

    /**
     * Showing the loading view is skipped while the pull-to-refresh spinner is active, so only one
     * progress indicator appears. Hiding it is never skipped.
     */
    @Override
    public void setLoadingViewVisibility(int visible) {
        if (visible == View.VISIBLE && smartRefreshLayout.isRefreshing()) {
            return;
        }
        user_comment_loading_view.setVisibility(visible);
    }


    @Override
    public void upDataEmptyView(boolean result) {
        empty_user_comment.setVisibility(result ? View.VISIBLE : View.GONE);
    }

    /**
     * The refresh spinner and the adapter's load-more state are both ended first, whatever
     * arrives. A non-null load-more page is appended; any other case replaces the list. The empty
     * view is shown when that list is null or has no items; for example, a refresh returning 0
     * comments shows the notice text set in initView.
     */
    @Override
    public void bindAdapter(List<CommentBean.ItemsBean> list, boolean isLoadMore) {
        smartRefreshLayout.finishRefresh();
        commentAdapter.loadMoreComplete();

        if (list != null && isLoadMore) {
            commentAdapter.addData(list);
        } else {
            if (list == null || list.size() == 0) {
                commentAdapter.setNewData(list);
                upDataEmptyView(true);
            } else {
                commentAdapter.setNewData(list);
                upDataEmptyView(false);
            }
        }
    }

    /**
     * Ends the current load-more and marks the list as having no further pages, so the adapter
     * stops requesting more.
     */
    @Override
    public void noHasMore() {
        commentAdapter.loadMoreComplete();
        commentAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        commentAdapter.loadMoreFail();
    }

    /**
     * Releases the bound views and drops the presenter's link to this fragment once its view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (userCommentPresenter != null) {
            userCommentPresenter.detachView();
        }
    }
}
