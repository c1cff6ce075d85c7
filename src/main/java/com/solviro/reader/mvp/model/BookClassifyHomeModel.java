/*
 * Loads book classification home data by passing the caller's URL, parameters and callback
 * straight to the inherited doGet as one GET request.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IClassifyContact;

import java.util.Map;

import org.json.JSONObject;

public class BookClassifyHomeModel extends IClassifyContact.IBookLibraryModel {
    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
