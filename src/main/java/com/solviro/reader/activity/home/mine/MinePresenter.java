/*
 * Presenter for the profile screen: it creates a MineModel, runs that model's requests, and passes
 * the parsed replies to the MineView held in baseView. For share info, the view gets the title and
 * desc only when "status" is true, and failures are ignored. Identity verification has two steps.
 * First it fetches a token and starts RPVerify with it. When the SDK reports a pass or a fail,
 * getRPVerifyResult asks the server for the verdict. A status of 1 calls RPVerifySuccess, and any
 * other status shows the server message as a toast.
 */
package com.solviro.reader.activity.home.mine;

import android.content.Context;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import org.json.JSONObject;

class MinePresenter extends BasePresenter<MineView, MineModel> {

    /**
     * Builds a new MineModel on each call; the model field that the requests below use comes from
     * the base class.
     */
    @Override
    public MineModel getModel() {
        return new MineModel();
    }

    public void getShareInfo(){
        model.getShareInfo(new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // Both a live view and a true status are required; otherwise the reply is dropped
                // without any message, just as onFail does nothing.
                if (baseView != null && JsonUtil.getBoolean(json,"status")){
                    String title = JsonUtil.getString(json,"title");
                    String desc = JsonUtil.getString(json,"desc");
                    baseView.getShareInfoSuccess(title,desc);
                }
            }

            @Override
            public void onFail(String e) {

            }
        });
    }



    public void getRPVerifyToken(final Context context) {
        model.getRPVerifyToken(new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // Any NullPointerException raised while reading result and token, or while
                // starting RPVerify, is logged here and ends the flow without telling the user.
                try {
                    JSONObject jsonObject = JsonUtil.getJSONObject(json, "result");
                    String token = JsonUtil.getString(jsonObject, "token");
                    RPVerify.start(context, token, new RPEventListener() {
                        @Override
                        public void onFinish(RPResult result, String s, String s1) {
                            // Pass and fail both lead to the same server query; every other
                            // RPResult is ignored.
                            if (result == RPResult.AUDIT_PASS) {
                                getRPVerifyResult();
                            } else if (result == RPResult.AUDIT_FAIL) {
                                getRPVerifyResult();
                            }
                        }
                    });
                } catch (NullPointerException e) {
                    LogUtil.logd("MinePresenter", "getRPVerifyToken:" + e.toString());
                }
            }

            @Override
            public void onFail(String e) {
                if (baseView != null) {
                    baseView.showToast(e);
                }
            }
        });
    }

    public void getRPVerifyResult() {
        model.getRPVerifyResult(new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // A null body ends here. Only status 1 counts as verified; for example, status 0
                // with a message shows that message as a toast.
                if (json == null) return;
                int status = JsonUtil.getInt(json, "status");
                String msg = JsonUtil.getString(json, "message");
                if (baseView == null) return;
                if (status == 1) {
                    baseView.RPVerifySuccess();
                } else {
                    baseView.showToast(msg);
                }
            }

            @Override
            public void onFail(String e) {
                if (baseView != null) {
                    baseView.showToast(e);
                }
            }
        });
    }
}
