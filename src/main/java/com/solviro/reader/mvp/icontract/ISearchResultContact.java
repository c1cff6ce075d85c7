/*
 * Declares the contract for search results. A view receives a page of results, hot-search books,
 * empty-state and paging signals. An abstract presenter offers hot search, search with refresh or
 * load-more, and clearing history. An abstract model fetches JSON for an action and parameter map
 * through a callback.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.Book;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ISearchResultContact {

    interface ISearchResultView extends IBaseView {
        void loadFail();

        /**
         * Carries the same boolean refresh flag as loadSearchData, so the view can tell a fresh
         * list from an appended page.
         */
        void setAdapter(List<BookLibrarySortResult.DataBean.ContentBean> beanList, boolean refresh);

        void onHotBack(List<Book> bookLists);

        void upDataEmptyView(boolean newNum);

        void noHasMore();

        /**
         * noHasMore and loadMoreFail are separate signals, so the view can tell the end of results
         * apart from a failed page.
         */
        void loadMoreFail();
    }


    abstract class ISearchResultPresenter extends BasePresenter<ISearchResultView, ISearchResultModel> {

        abstract public void tryToLoadHotSearch();

        abstract public void loadSearchData(boolean refresh);

        abstract  public  void  tryLoadMore();
        abstract public  void clearHistory();


    }


    abstract class ISearchResultModel extends BaseNetModel {


        abstract public void getData(String action, Map<String,Object> map,INetCallBack<JSONObject>iNetCallBack);

    }

}
