package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IAuthorTaskContract;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.Map;

import org.json.JSONObject;

/**
 * Model for the author task list; the endpoint is fixed by SolviRoApi.ANDROID_URL_MISSION, so only
 * query parameters vary.
 */
public class AuthorTaskModel extends IAuthorTaskContract.IAuthorTaskModel {
    @Override
    public void loadData(Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(SolviRoApi.ANDROID_URL_MISSION, params, iNetCallBack);
    }
}
