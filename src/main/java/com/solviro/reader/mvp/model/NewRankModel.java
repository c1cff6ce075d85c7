/*
 * Loads ranking data by passing the caller's URL, parameter map and callback unchanged to the
 * inherited doGet as a GET.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.INewRankContact;

import java.util.Map;

import org.json.JSONObject;

public class NewRankModel extends INewRankContact.INewRankModel {
    @Override
    public void loadData(String url, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(url, params, iNetCallBack);
    }
}
