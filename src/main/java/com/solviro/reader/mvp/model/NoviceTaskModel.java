/*
 * Serves novice task requests through the inherited network helpers. loadData and
 * showPatrioticFragment send GETs to URLs the caller gives, the latter with a fresh empty map of
 * initial capacity 16. getNovicePrize and shareSuccess POST their maps to the fixed relative paths
 * /mission/prize and /mission/share/success.
 */
package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.INoviceTaskContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoviceTaskModel extends INoviceTaskContract.INoviceTaskModel {
    @Override
    public void loadData(String requestUrl, Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, params, iNetCallBack);
    }

    @Override
    public void getNovicePrize(Map<String, Object> params, INetCallBack<JSONObject> iNetCallBack) {
        doPost("/mission/prize", params, iNetCallBack);
    }

    @Override
    public void shareSuccess(Map<String, Object> map, INetCallBack<JSONObject> iNetCallBack) {
        doPost("/mission/share/success", map, iNetCallBack);
    }

    @Override
    public void showPatrioticFragment(String requestUrl, INetCallBack<JSONObject> iNetCallBack) {
        doGet(requestUrl, new HashMap<String, Object>(16), iNetCallBack);

    }
}
