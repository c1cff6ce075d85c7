/*
 * Declares the roles for a paged list of cards kept as raw JSONObject items.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ICardFragmentContact {
    interface ICardView extends IBaseView {
        void upDataEmptyView(boolean result);
        /**
         * The items carry no bean mapping, and isLoadMore marks a follow-up page rather than a
         * fresh list.
         */
        void bindAdapter(List<JSONObject> list, boolean isLoadMore);

        void noHasMore();

        void loadMoreFail();

        void reSetCardExplain(int type);

    }

    abstract class ICardModel extends BaseNetModel {

        public abstract void loadData(String mapJson, Map<String, Object> params, INetCallBack<JSONObject> callback);
    }

    abstract class ICardPresenter extends BasePresenter<ICardView, ICardModel> {

        public abstract void loadData(boolean isLoadMore);

        /**
         * Unlike the other paged presenters here, tryToLoadMore takes an int type, and the view
         * receives an int type through reSetCardExplain.
         */
        public abstract void tryToLoadMore(int type);
    }
}
