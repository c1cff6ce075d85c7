/*
 * Fetches author task ranking data. It passes the caller's URL, query map and callback unchanged
 * to the inherited doGet, so the caller chooses the endpoint.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IAuthorTaskRankContract;

import java.util.Map;

import org.json.JSONObject;

public class AuthorTaskRankModel extends IAuthorTaskRankContract.IAuthorTaskRankModel {


    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
