/*
 * Fetches the ranking template from "/paihang/template" and passes the parsed data list to the
 * view. A failed request shows a failure instead.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NewRankOutEntry;
import com.solviro.reader.mvp.icontract.INewRankContact;
import com.solviro.reader.mvp.model.NewRankModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewRankPresenter extends INewRankContact.IBookStorePresenter {

    /**
     * One Gson instance is reused for every response.
     */
    Gson gson = new Gson();

    @Override
    public void loadData() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData("/paihang/template", new HashMap<String, Object>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                baseView.setLoadingViewVisibility(View.GONE);
                // The body is mapped to NewRankOutEntry only when the response is non-null and its
                // "result" flag is true. Otherwise an empty ArrayList is passed to the view.
                if (null != object && object.optBoolean("result")) {
                    NewRankOutEntry result = gson.fromJson(object.toString(), NewRankOutEntry.class);
                    baseView.modelBack(result.getData());
                } else {
                    baseView.modelBack(new ArrayList<>());
                }
            }

            @Override
            public void onFail(String error) {
                baseView.setLoadingViewVisibility(View.GONE);
                // The indicator is hidden before the failure is reported, as in the success path.
                baseView.modelFail();
            }
        });
    }

    @Override
    public INewRankContact.INewRankModel getModel() {
        // Each call returns a new NewRankModel instance.
        return new NewRankModel();
    }

}
