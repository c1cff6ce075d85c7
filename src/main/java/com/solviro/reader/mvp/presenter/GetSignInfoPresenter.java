/*
 * Drives a sign-in screen with five requests: fetching sign info, signing, setting a sign
 * reminder, claiming a gift and repairing a sign. Each callback hides the loading indicator where
 * one was shown, then forwards either the response or a failure to the view. The hasSigned flag
 * blocks repeat sign requests. repairSign goes through model.repairSign rather than loadData and
 * does not touch the indicator.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.SignData;
import com.solviro.reader.mvp.icontract.IGetSignInfoContact;
import com.solviro.reader.mvp.model.GetSignInfoModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

public class GetSignInfoPresenter extends IGetSignInfoContact.IGetSignInfoLibraryPresenter{
    private HashMap<String, Object> params = new HashMap<String, Object>();
    @Override
    public IGetSignInfoContact.IGetSignInfoLibraryModel getModel() {
        return new GetSignInfoModel();
    }

    @Override
    public void loadData() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        // Sign info is requested with an empty parameter map.
        model.loadData(SolviRoApi.GET_SIGN_INFO, new HashMap<String, Object>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (null != baseView) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setSignInfo(object);
                }
            }

            @Override
            public void onFail(String error) {
                if (null != baseView) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setErrorView();
                }
            }
        });
    }
    /**
     * This is set to true before the sign request, so a second tap while the first is pending
     * returns at once. It stays true after success only when the code is "sign-2". It is reset to
     * false for other codes or on failure, so the user can tap again.
     */
    boolean hasSigned = false;
    @Override
    public void clickSign() {
        if (hasSigned) {
            return;
        }
        hasSigned = true;
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.SIGN, new HashMap<String, Object>(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The body is parsed into SignData only to read its code; the view still gets the
                // raw string.
                SignData result = new Gson().fromJson(object.toString(),SignData.class);
                if ("sign-2".equals(result.getCode())) {
                    hasSigned = true;
                }else {
                    hasSigned = false;
                }
                if (null != baseView) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.changeSignState(object.toString());
                }
            }

            @Override
            public void onFail(String error) {
                hasSigned = false;
                if (null != baseView) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.setFailView();
                }
            }
        });
    }

    @Override
    public void remindSign() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        // Like loadData, this request carries no parameters.
        model.loadData(SolviRoApi.REMIND_SIGN, new HashMap<String, Object>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (null != baseView) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.changeRemindSignState(object.toString());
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
    public void receiveGift(String time) {
        // This shares the params field, and conditionValue is overwritten on each call.
        params.put("conditionValue", time);
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.RECEIVE_GIFT, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (null != baseView) {
                    baseView.setLoadingViewVisibility(View.GONE);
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
    public void repairSign(String time) {

        // This local map hides the field, so "time" never ends up in the map that receiveGift
        // sends.
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("time", time);
        model.repairSign(SolviRoApi.REPAIR_SIGN, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (null != baseView) {
                    // The view gets the JSON object itself, and no loading indicator was shown for
                    // this request.
                    baseView.repairSginSuccess(object);
                }
            }

            @Override
            public void onFail(String error) {
                if (null != baseView) {
                    baseView.setFailView();
                }
            }
        });
    }
}
