/*
 * Loads sign-in gift data by passing the caller's URL, parameter map and callback unchanged to the
 * inherited doGet as a GET.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IGetSignGiftContact;

import java.util.Map;

import org.json.JSONObject;

public class GetSignGiftModel extends IGetSignGiftContact.IGetSignGiftModel {
    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }
}
