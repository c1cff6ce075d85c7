/*
 * Loads book fan data by passing the caller's URL, parameter map and callback unchanged to the
 * inherited doGet as a GET request.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IBookFansContact;

import java.util.Map;

import org.json.JSONObject;

public class BookFansModel extends IBookFansContact.IBookFansModel {
    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
