/*
 * Loads recommended book data by passing the caller's URL, parameter map and callback unchanged to
 * the inherited doGet as a GET.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IRecommendBooksContact;

import java.util.Map;

import org.json.JSONObject;

public class RecommendBooksModel extends IRecommendBooksContact.IRecommendBooksModel {
    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
