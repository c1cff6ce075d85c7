/*
 * Handles sign-in info requests. loadData and repairSign each send one GET through the inherited
 * doGet with the caller's URL, parameters and callback, so they differ only in which contract
 * method is called.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IGetSignInfoContact;

import java.util.Map;

import org.json.JSONObject;

public class GetSignInfoModel extends IGetSignInfoContact.IGetSignInfoLibraryModel {


    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }

    @Override
    public void repairSign(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
