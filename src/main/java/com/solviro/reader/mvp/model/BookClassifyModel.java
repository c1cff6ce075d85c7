/*
 * Serves book library classification requests: the given URL, parameter map and callback go
 * unchanged to the inherited doGet as one GET.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IBookLibrarysContact;

import java.util.Map;

import org.json.JSONObject;

public class BookClassifyModel extends IBookLibrarysContact.IBookLibraryModel {


    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
