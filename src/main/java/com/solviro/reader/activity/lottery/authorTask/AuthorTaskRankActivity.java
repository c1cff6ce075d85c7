/*
 * Shows one author-task ranking, chosen by the rankType extra: a text head with the top entries
 * above a paged RecyclerView. AuthorTaskRankPresenter is given the rank type before its first load
 * and calls back bindAdapter, noHasMore and loadMoreFail. The first result fills the head and
 * replaces the list; later pages only append. The presenter is detached in onDestroy.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.icontract.IAuthorTaskRankContract;
import com.solviro.reader.mvp.intentutils.IntentUtil;
import com.solviro.reader.mvp.presenter.AuthorTaskRankPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者任务排行: the ranking named by the "rankType" extra, the top three above the paged list.
 */
public class AuthorTaskRankActivity extends BaseFragmentActivity implements IAuthorTaskRankContract.IAuthorTaskRankView {
    private AuthorTaskRankPresenter presenter;
    private AuthorTaskRankAdapter adapter;
    private TextView headView;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_task_rank);
        // A missing extra defaults to 1. Only 2 gives the 月票榜 title; every other value gives 支持榜.
        int rankType = getIntent().getIntExtra(IntentUtil.AUTHOR_RANK_TYPE, 1);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), rankType == 2 ? "月票榜" : "支持榜");
        setLoadingView(findViewById(R.id.rl_root_view));
        headView = (TextView) findViewById(R.id.tv_rank_head);
        emptyView = findViewById(R.id.empty_view);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_author_task_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AuthorTaskRankAdapter(new ArrayList<AuthorTaskRankResult.RankListBean>());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.tryToLoadMore();
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        // setRankType comes before loadData so the first request already carries the chosen
        // ranking.
        presenter = new AuthorTaskRankPresenter();
        presenter.attachView(this);
        presenter.setRankType(rankType);
        presenter.loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void bindAdapter(List<AuthorTaskRankResult.RankListBean> anchorRanks, List<AuthorTaskRankResult.RankListBean> mypositionRank, boolean isLoadMore) {
        adapter.loadMoreComplete();
        // Later pages only append; the head stays as the first page set it.
        if (isLoadMore) {
            adapter.addData(anchorRanks);
            return;
        }
        // mypositionRank holds the top three of the first page.
        StringBuilder head = new StringBuilder();
        for (int i = 0; i < mypositionRank.size(); i++) {
            AuthorTaskRankResult.RankListBean bean = mypositionRank.get(i);
            // Each entry becomes a line "rank. name  count". Entries (A, 30) and (B, 12) give "1.
            // A  30\n2. B  12" once trim drops the last newline.
            head.append(i + 1).append(". ").append(bean.getUserName()).append("  ").append(bean.getNum()).append('\n');
        }
        headView.setText(head.toString().trim());
        // An empty head list hides the text instead of leaving a blank block.
        headView.setVisibility(mypositionRank.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.setNewData(anchorRanks);
        // The empty view shows only when both the head and the list have nothing.
        upDataEmptyView(mypositionRank.isEmpty() && anchorRanks.isEmpty());
    }

    @Override
    public void upDataEmptyView(boolean result) {
        emptyView.setVisibility(result ? View.VISIBLE : View.GONE);
    }

    @Override
    public void noHasMore() {
        adapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFail() {
        // There is no full-screen error here; a failed first page also ends in the footer's retry.
        adapter.loadMoreFail();
    }
}
