/*
 * Declares the contract for the recommended-books screen: a view that receives the parsed shelf
 * list or an error-view visibility, an abstract presenter bound to that view and model, and a
 * model that loads data for an action string and reports the JSON result through a callback.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface IRecommendBooksContact {

    interface IRecommendBooksView extends IBaseView{
        void LoadSuccess(List<ShelfListBean> beanList);
        /**
         * Takes an int visibility value rather than a boolean, so callers pass a View visibility
         * constant.
         */
        void setErrowViewVisibility(int errowViewVisibility);
    }


    abstract class IRecommendBooksPresenter extends BasePresenter<IRecommendBooksView, IRecommendBooksModel>{
          abstract  public  void  loadData(Map<String, Object> map);
    }


    abstract class IRecommendBooksModel extends BaseNetModel{
        /**
         * The action string and parameter map describe the request, and the JSON reply arrives
         * asynchronously via iNetCallBack.
         */
        abstract  public  void  loadData(String action, Map<String, Object> map, INetCallBack<JSONObject> iNetCallBack );
    }

}
