/*
 * Declares the roles for a ranking list loaded in one request. The model takes a bindRank string
 * with params, and the presenter's loadData takes no arguments. The view receives entries through
 * modelBack, a failure through modelFail, or an empty state.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NewRankOutEntry;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface INewRankContact {
    interface INewRankView extends IBaseView{
        void modelBack( List<NewRankOutEntry.DataBean > headerDatas);
        void modelFail();

        void upDataEmptyView(boolean result);
    }

    abstract class INewRankModel extends BaseNetModel{

        public abstract void loadData(String bindRank,Map<String, Object> params, INetCallBack<JSONObject> callback);

    }
    abstract class IBookStorePresenter extends BasePresenter<INewRankView,INewRankModel>{

        public abstract void loadData();

    }
}
