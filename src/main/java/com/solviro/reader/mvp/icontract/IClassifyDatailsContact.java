/*
 * Declares the roles for a paged classification-details list. The model and presenter carry
 * IBookLibrarySort names but are tied to IClassifyDatailsView and ClassifyDetailsBean results.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IClassifyDatailsContact {
    interface IClassifyDatailsView extends IBaseView {
        /**
         * isLoadMoreable tells the view whether the page belongs after the existing items rather
         * than replacing them.
         */
        void bindAdapter(List<ClassifyDetailsBean.DataBean> dataBeanList, boolean isLoadMoreable);

       void noHasMore();

       void loadMoreFail();
    }

    abstract  class IBookLibrarySortModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, Object> params, INetCallBack<JSONObject> callback);


    }

    abstract class IBookLibrarySortPresenter extends BasePresenter<IClassifyDatailsView, IBookLibrarySortModel> {

        /**
         *
         * @param isLoadMoreable  是否是加载更多
         */
         public abstract void loadData(boolean isLoadMoreable);

         public abstract void tryToLoadMore();

    }
}
