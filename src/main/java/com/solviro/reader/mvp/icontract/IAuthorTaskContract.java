/*
 * Declares the view, model and presenter roles for a paged author-task list. The model fetches
 * JSON through an INetCallBack. The view's bindAdapter receives the task items with two support
 * lists and a flag for appending, while noHasMore and loadMoreFail end a page request.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IAuthorTaskContract {
    interface IAuthorTaskView extends IBaseView {
        void bindAdapter(List<AuthorTaskResult.DataBean.ItemsBean> data,
                         List<SupportItemBean> supportList,
                         List<SupportItemBean> supportRankingList, boolean isLoadMore);

        void upDataEmptyView(boolean result);

        void noHasMore();

        void loadMoreFail();
    }

    abstract class IAuthorTaskModel extends BaseNetModel {
        public abstract void loadData(Map<String, Object> params, INetCallBack<JSONObject> callBack);

    }

    abstract  class IAuthorTaskPresenter extends BasePresenter<IAuthorTaskView, IAuthorTaskModel> {
        public abstract void loadData(boolean isLoadMore);

        public abstract void tryToLoadMore();


        /**
         * Lets callers ask whether another page can still be requested.
         */
        public abstract boolean isHasMore();
    }
}
