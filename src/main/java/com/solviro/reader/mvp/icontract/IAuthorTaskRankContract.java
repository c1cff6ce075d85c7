/*
 * Declares the view, model and presenter roles for the author-task ranking list. The presenter
 * loads with an isLoadMore flag and through tryToLoadMore, and the view receives results, an empty
 * state, or end-of-list and failure signals.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创作任务排行榜
 */
public interface IAuthorTaskRankContract {
    interface IAuthorTaskRankView extends IBaseView {
        /**
         * Receives the ranking entries and, as a separate list, the current user's own position
         * entries, both as RankListBean lists.
         */
        void bindAdapter(List<AuthorTaskRankResult.RankListBean> anchorRanks,List<AuthorTaskRankResult.RankListBean> mypositionRank,boolean isLoadMore);

        void upDataEmptyView(boolean result);

        void noHasMore();

        void loadMoreFail();
    }

    abstract class IAuthorTaskRankModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, Object> params, INetCallBack<JSONObject> callback);


    }

    abstract  class IAuthorTaskRankPresenter extends BasePresenter<IAuthorTaskRankView, IAuthorTaskRankModel> {

        public abstract void loadData(boolean isLoadMore);

        public abstract void tryToLoadMore();


        public abstract boolean isHasMore();
    }
}
