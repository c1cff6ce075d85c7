/*
 * Sends a gift-claim request to RECEIVE_GIFT with the given time as conditionValue. The loading
 * indicator stays visible while the request runs, then the view gets either the raw response
 * string or a failure signal.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IGetSignGiftContact;
import com.solviro.reader.mvp.model.GetSignGiftModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

public class GetSignGiftPresenter extends IGetSignGiftContact.IGetSignGiftPresenter{
    /**
     * This map is reused across calls, and each call overwrites conditionValue.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    @Override
    public void receiveGift(String time) {
        params.put("conditionValue", time);
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.RECEIVE_GIFT, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (null != baseView) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    // The view gets the whole response as a string, not a parsed object.
                    baseView.receiveGift(object.toString());
                }
            }

            @Override
            public void onFail(String error) {
                if (null != baseView) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setFailView();
                }
            }
        });
    }

    @Override
    public IGetSignGiftContact.IGetSignGiftModel getModel() {
        // Each call returns a new GetSignGiftModel instance.
        return new GetSignGiftModel();
    }
}
