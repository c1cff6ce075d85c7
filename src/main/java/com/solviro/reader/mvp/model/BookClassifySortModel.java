/*
 * Issues GET requests for classification sort screens. loadData and getSortList both pass the URL,
 * parameters and callback to the inherited doGet, so they do the same work under two names.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.Map;

import org.json.JSONObject;

public class BookClassifySortModel extends BaseNetModel {


    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }

    public void getSortList(String requestUrl, Map<String,Object> params, INetCallBack<JSONObject> iNetCallBack){
        doGet(requestUrl, params, iNetCallBack);
    }
}
