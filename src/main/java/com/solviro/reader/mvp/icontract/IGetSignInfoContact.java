/*
 * Declares the roles for a sign-in screen: loading sign info, signing, setting a reminder, signing
 * for a past date and claiming gifts. Each outcome reaches the view through its own callback.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

import org.json.JSONObject;

public interface IGetSignInfoContact {
    interface IGetSignView extends IBaseView {
        void setSignInfo(JSONObject dataList);
        void setFailView();
        void setErrorView();

        /**
         * changeSignState and changeRemindSignState take a message string rather than a boolean.
         */
        void changeSignState(String msg);

        void changeRemindSignState(String msg);

        void receiveGift(String giftId);

        void repairSginSuccess(JSONObject dataList);
    }

    abstract class IGetSignInfoLibraryModel extends BaseNetModel {

        public abstract void loadData(String url, Map<String, Object> params, INetCallBack<JSONObject> callback);

        /**
         * Signing for a past date uses a separate model call with its own URL, and the view's
         * repairSginSuccess receives the returned JSON.
         */
        public abstract void repairSign(String url, Map<String, Object> params, INetCallBack<JSONObject> callback);


    }

    abstract class IGetSignInfoLibraryPresenter extends BasePresenter<IGetSignView, IGetSignInfoLibraryModel> {

        public abstract void loadData();

        public abstract void clickSign();

        public abstract void remindSign();

        public abstract void repairSign(String datetime);

        public abstract void receiveGift(String giftId);
    }
}
