/*
 * Declares the roles for a sortable book-library list. The view builds its sort tabs from
 * classification data and shows paged content, with signals for the end of the list and for failed
 * load-more requests.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.model.BookClassifySortModel;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IBookLibrarySortContact {
    interface IBookLibrarySortView extends IBaseView {

        void initSortTab(List<BookClassifyData.DataBean> list);

        void bindAdapter(List<BookLibrarySortResult.DataBean.ContentBean> list, boolean isLoadMore);
        void noHasMore();
        void loadMoreFail();

    }

    abstract class IBookLibrarySortModel extends BaseNetModel {

        /**
         * Both model calls take String-valued params, unlike the Object-valued maps of the other
         * contracts here.
         */
        public abstract void getSortList(String url, Map<String, String> params, INetCallBack<JSONObject> callback);
        public abstract void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callback);


    }

    /**
     * The presenter is typed to the concrete BookClassifySortModel rather than
     * IBookLibrarySortModel, so it can reach that class's members directly.
     */
    abstract class IBookLibrarySortPresenter extends BasePresenter<IBookLibrarySortView, BookClassifySortModel> {

         public abstract void loadData(boolean isLoadMore);

         public abstract void tryToLoadMore();

    }
}
