package com.solviro.reader.activity.home.mine;

import com.solviro.reader.mvp.base.BaseNetModel;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Network calls for the mine screen; all are GET requests with no parameters, results delivered
 * through the given callback.
 */
class MineModel extends BaseNetModel {

    public void getRPVerifyToken(INetCallBack netCallBack) {
        HashMap<String, String> params = new HashMap<>();
        doGet(SolviRoApi.GET_RPS_TOKEN, params, netCallBack);
    }

    public void getRPVerifyResult(INetCallBack netCallBack) {
        HashMap<String, String> params = new HashMap<>();
        doGet(SolviRoApi.GET_RPS_RESULT, params, netCallBack);
    }

    public void getShareInfo(INetCallBack<JSONObject> netCallBack) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike the other calls this uses a fixed address rather than a SolviRoApi constant, and
        // expects a JSON object reply.
        doGet("http://rec.reader.example/apk/activity/getsharedesc.json", params, netCallBack);
    }
}
