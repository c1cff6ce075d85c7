/*
 * Shows the author-task list in a RecyclerView driven by AuthorTaskPresenter, which calls back
 * through the IAuthorTaskView methods. onCreateView builds the adapter and its listeners before
 * creating the presenter and asking for the first page, so every callback finds the adapter ready.
 * bindAdapter replaces the list on the first page, together with the head row's rank lists, and
 * appends on later pages. Load-more requests, end and failure pass between the adapter's footer
 * and the presenter. The presenter is detached when the views are destroyed.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.mvp.icontract.IAuthorTaskContract;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.AuthorTaskPresenter;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者任务: the paged list of author tasks under a head row with the support and monthly-ticket
 * leaders. A task opens its detail; the head links open the rankings.
 */
public class AuthorTaskFragment extends BaseFragment implements IAuthorTaskContract.IAuthorTaskView {
    /**
     * Rank types of AuthorTaskRankActivity.
     */
    private static final int RANK_TYPE_SUPPORT = 1;
    /**
     * With RANK_TYPE_MONTHLY (2), AuthorTaskRankActivity titles itself 月票榜. Any other value,
     * including RANK_TYPE_SUPPORT (1), gives 支持榜.
     */
    private static final int RANK_TYPE_MONTHLY = 2;

    private AuthorTaskPresenter presenter;
    private AuthorTaskListAdapter adapter;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_author_task, container, false);
        setLoadingView(rootView);
        emptyView = rootView.findViewById(R.id.empty_view);
        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        // Retry hides the error view and reloads the first page. loadMoreFail shows this view only
        // when the list has no rows.
        errorView.setListener(new ErrorView.ErrorListener() {
            @Override
            public void onError() {
                errorView.setVisibility(View.GONE);
                presenter.loadData(false);
            }
        });
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_author_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AuthorTaskListAdapter(new ArrayList<AuthorTaskResult.DataBean.ItemsBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                AuthorTaskResult.DataBean.ItemsBean item = (AuthorTaskResult.DataBean.ItemsBean) a.getItem(position);
                // Only task rows (type 1112) open a detail; a tap on the head row (1111) does
                // nothing.
                if (item != null && item.getItemType() == 1112) {
                    ActivityUtils.goAuthorTaskDetialActivity(getActivity(), item.getId());
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // These ids are registered with addOnClickListener in
                // AuthorTaskListAdapter.convert, which is why they arrive here and not as item
                // clicks.
                if (view.getId() == R.id.tv_task_support_rank) {
                    ActivityUtils.goAuthorTaskRankActivity(getActivity(), RANK_TYPE_SUPPORT);
                } else if (view.getId() == R.id.tv_task_monthly_rank) {
                    ActivityUtils.goAuthorTaskRankActivity(getActivity(), RANK_TYPE_MONTHLY);
                }
            }
        });
        // The footer asks the presenter for the next page when the list scrolls to its end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.tryToLoadMore();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        // Created after the adapter exists, because loadData can call bindAdapter.
        presenter = new AuthorTaskPresenter();
        presenter.attachView(this);
        presenter.loadData(false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void bindAdapter(List<AuthorTaskResult.DataBean.ItemsBean> data, List<SupportItemBean> supportList,
                            List<SupportItemBean> supportRankingList, boolean isLoadMore) {
        // Takes the footer out of its loading state before the rows change, for both kinds of
        // result.
        adapter.loadMoreComplete();
        if (isLoadMore) {
            adapter.addData(data);
        } else {
            // The rank lists are set before setNewData, whose redraw binds the head row from them.
            adapter.setRankLists(supportList, supportRankingList);
            adapter.setNewData(data);
            // The head row alone means there is no task.
            upDataEmptyView(data.size() <= 1);
        }
    }

    @Override
    public void upDataEmptyView(boolean result) {
        emptyView.setVisibility(result ? View.VISIBLE : View.GONE);
    }

    @Override
    public void noHasMore() {
        // Puts the footer in its end state, after which no more load-more requests follow.
        adapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        // No rows yet means the first page failed, so the full-screen error with retry is shown.
        // Otherwise the footer offers its own retry.
        if (adapter.getData().isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            adapter.loadMoreFail();
        }
    }
}
