/*
 * Declares the contract for a user's comment list: a view that binds comment items with a refresh
 * flag and reports empty, no-more and load-more-failed states, an abstract presenter for first
 * load and paging, and a model that fetches JSON through a callback.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IUserCommentContact {

    interface IUserCommentView extends IBaseView {
        /**
         * The refresh flag matches the one passed to the presenter's loadData.
         */
        void bindAdapter(List<CommentBean.ItemsBean> itemsBeanList, boolean refresh);

        void upDataEmptyView(boolean newNum);

        void loadMoreFail();

        void noHasMore();
    }


    abstract class IUserCommentPresenter extends BasePresenter<IUserCommentView, IUserCommentModel> {

        abstract public  void  loadData(boolean  refresh);
        /**
         * Paging is a separate call from loadData, so the presenter keeps track of the page
         * position between calls.
         */
        abstract public  void tryToLoadMore();
    }


    abstract class IUserCommentModel extends BaseNetModel {

        abstract public void loadData(String action, Map<String,Object> map,INetCallBack<JSONObject>iNetCallBack);

    }


}
