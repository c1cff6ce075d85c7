/*
 * Declares the roles for claiming one sign-in gift by id. The presenter's receiveGift and the
 * model's loadData both take that id. The view learns the outcome through receiveGift with text or
 * through setFailView.
 */
package com.solviro.reader.mvp.icontract;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

import org.json.JSONObject;

/**
 *
 *  领取签到礼物
 */
public interface IGetSignGiftContact {
    interface IGetSignGiftView extends IBaseView {
        void setFailView();

        void receiveGift(String text);

    }

    abstract  class IGetSignGiftModel extends BaseNetModel {
        public abstract void loadData(String giftId,Map<String, Object> params, INetCallBack<JSONObject> callback);
    }

    abstract class IGetSignGiftPresenter extends BasePresenter<IGetSignGiftView,IGetSignGiftModel> {

        public abstract void receiveGift(String giftId);
    }
}
