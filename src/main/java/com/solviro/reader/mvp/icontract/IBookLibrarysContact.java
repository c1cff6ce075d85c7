/*
 * Declares the roles for a single, unpaged load of book classification data. The presenter's
 * loadData takes no arguments, and the view either receives the DataBean list through bindAdapter
 * or is told to show its empty state.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyData;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IBookLibrarysContact {
    interface IBookView extends IBaseView{
        void upDataEmptyView(boolean result);

        void bindAdapter(List<BookClassifyData.DataBean> headerDatas);
    }

    abstract class IBookLibraryModel extends BaseNetModel{

        public abstract void loadData(String url, Map<String, Object> params, INetCallBack<JSONObject> callback);

    }

    abstract class IBookLibraryPresenter extends BasePresenter<IBookView,IBookLibraryModel>{

        public abstract void loadData();

    }
}
