/*
 * Declares the roles for a paged follow list held as raw JSONObject records. The model fetches by
 * URL and params, and the presenter loads with an isLoadMore flag or through tryToLoadMore. The
 * view receives records, an empty state, and end-of-list or failure signals.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IFollowContact {
    interface IFollowView extends IBaseView{
        void bindAdapter(List<JSONObject> records,boolean isLoadMore);
        void upDataEmptyView(boolean result);
        void noHasMore();

        void loadMoreFail();
    }

    abstract class IFollowModel extends BaseNetModel{
        public abstract void loadData(String url,Map<String, Object> params, INetCallBack<JSONObject> callback);


    }

    abstract  class IFollowPresenter extends BasePresenter<IFollowView,IFollowModel>{

        public abstract void loadData(boolean isLoadMore);

        public abstract void tryToLoadMore();

    }
}
