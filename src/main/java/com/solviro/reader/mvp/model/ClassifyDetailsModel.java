/*
 * Loads classification detail data: the caller's URL, parameter map and callback go unchanged to
 * the inherited doGet as one GET request.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IClassifyDatailsContact;

import java.util.Map;

import org.json.JSONObject;

public class ClassifyDetailsModel extends IClassifyDatailsContact.IBookLibrarySortModel {
    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
