/*
 * Fetches the welfare page through GetSignInfoModel and hands each section to IWelfareView, and it
 * also posts a streak award claim whose raw reply goes back to the view. Both requests show the
 * loading view before sending and hide it again on success or failure. Every callback returns
 * early when baseView is null, so a reply that arrives with no view attached changes nothing.
 */
package com.solviro.reader.activity.home.welfare.mvp;

import android.view.View;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.GetSignInfoModel;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 福利中心: loads the welfare page (/apk/welfare/page2) and claims the streak award of the sign
 * part. Plain GET requests, as the sign-in page makes them.
 */
public class WelfarePresenter extends BasePresenter<IWelfareView, GetSignInfoModel> {

    @Override
    public GetSignInfoModel getModel() {
        return new GetSignInfoModel();
    }

    /**
     * Sends an empty parameter map, and the reply's "result" object holds every section. Sections
     * are pushed in a fixed order, notice first and sign layout last. A missing list becomes an
     * empty list through toList, so every init method is still called.
     */
    public void getSolviroWelfareListdata() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.ANDROID_REQUEST_URL + SolviRoApi.ANDROID_HOME_WELFARE, new HashMap<String, Object>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (null == baseView) {
                    return;
                }
                baseView.setLoadingViewVisibility(View.GONE);
                JSONObject result = JsonUtil.getJSONObject(object, "result");
                // A reply without "result" stops here with the loading view already hidden and no
                // section initialised.
                if (result == null) {
                    return;
                }
                baseView.initNotice(JsonUtil.getString(result, "notice"));
                baseView.initTopIcon(toList(result, "topIcon"));
                baseView.initTabList(toList(result, "tabList"));
                baseView.initDayRecommend(toList(result, "dayRecommend"));
                baseView.initRecommendList(toList(result, "recommendList"));
                baseView.initBookCommend(toList(result, "bookCommend"));
                baseView.initActiviyTask(toList(result, "activityTask"));
                baseView.initSignLayout(JsonUtil.getJSONObject(result, "lateAward"));
            }

            @Override
            public void onFail(String error) {
                if (null != baseView) {
                    baseView.setLoadingViewVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 领取连续签到奖励
     */
    public void receiveGift(String conditionValue) {
        // conditionValue is passed through unchanged as the only parameter. The whole reply object
        // goes to the view as a string, whatever its result flag says.
        HashMap<String, Object> params = new HashMap<>();
        params.put("conditionValue", conditionValue);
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
                }
            }
        });
    }

    /**
     * Builds one list entry per index of the array under key, in order. A missing array gives an
     * empty list, never null. Example: an array of three objects gives a list of size 3.
     */
    private static List<JSONObject> toList(JSONObject json, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = JsonUtil.getJSONArray(json, key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(JsonUtil.getJSONObject(array, i));
            }
        }
        return list;
    }
}
