/*
 * Runs a search request: getData passes the caller's URL, parameters and callback unchanged to the
 * inherited doGet as one GET.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.ISearchResultContact;

import java.util.Map;

import org.json.JSONObject;

public class SearchResultModel extends ISearchResultContact.ISearchResultModel {
    @Override
    public void getData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
