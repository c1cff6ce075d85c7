/*
 * Declares the contract for the novice-task screen: a view interface that receives results, an
 * abstract presenter and an abstract network model. The presenter's generic parameters bind it to
 * exactly this view and model type. Model methods take request parameters as a map and hand the
 * JSON reply back through an INetCallBack instead of returning it.
 */
package com.solviro.reader.mvp.icontract;

import android.content.Intent;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;

import java.util.Map;

import org.json.JSONObject;

public interface INoviceTaskContract {

    interface INoviceTaskView extends IBaseView {
        void onNoviceTaskInfoBack(NoviceTaskInfo noviceTaskInfo);

        void onNoviceTaskReceiverBack(NoviceTaskInfo info);

        void onNovicePrizeBack(NoviceTaskInfo info);

        /**
         * The view gets a ready Intent on success, while the failure callback carries no data.
         */
        void addShelfSuccess(Intent intent);

        void addShelfFail();

        void shareUpdateSuccess();

        void showSpecialButton();

        /**
         * The boolean parameter lets one method both show and hide the progress indicator.
         */
        void showProgress(boolean show);
    }


    abstract class INoviceTaskPresenter extends BasePresenter<INoviceTaskView, INoviceTaskModel> {
        public abstract void loadNoviceTaskInfo();

        public abstract void receiveNoviceTask();

        public abstract void shareSuccess(int type);

        public abstract void receiveNovicePrize(int prize);

        public abstract void addBookToShelf(int bookId);
    }


    abstract class INoviceTaskModel extends BaseNetModel {
        /**
         * Unlike the other model methods, this one takes the request url as an argument.
         */
        public abstract void loadData(String url, Map<String, Object> map, INetCallBack<JSONObject> iNetCallBack);

        public abstract void shareSuccess(Map<String, Object> map, INetCallBack<JSONObject> iNetCallBack);

        public abstract void getNovicePrize(Map<String, Object> map, INetCallBack<JSONObject> iNetCallBack);

        public abstract void showPatrioticFragment(String bookId, INetCallBack<JSONObject> iNetCallBack);
    }

}
