/*
 * Declares the roles for an unpaged classification list. It reuses the IBookView,
 * IBookLibraryModel and IBookLibraryPresenter names from IBookLibrarysContact, but binds
 * BookClassifyBean results and adds setErrorView.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IClassifyContact {
    interface IBookView extends IBaseView {
        void bindAdapter(List<BookClassifyBean.ResultBean> headerDatas);
        void setErrorView();
        void upDataEmptyView(boolean result);
    }

    abstract class IBookLibraryModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, Object> params, INetCallBack<JSONObject> callback);

    }

    abstract class IBookLibraryPresenter extends BasePresenter<IBookView, IBookLibraryModel> {

        public abstract void loadData();

    }
}
