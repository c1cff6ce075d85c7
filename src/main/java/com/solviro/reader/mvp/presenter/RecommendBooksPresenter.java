/*
 * Fetches the recommended-book list and converts each entry of result.items into a ShelfListBean
 * for the view. A network failure makes the view show its error view.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IRecommendBooksContact;
import com.solviro.reader.mvp.model.RecommendBooksModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendBooksPresenter extends IRecommendBooksContact.IRecommendBooksPresenter {
    @Override
    public void loadData(Map<String, Object> params) {
        model.loadData(SolviRoApi.RECOMMEND_BOOKS, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {

                List<ShelfListBean> mSList = new ArrayList<>();
                try {
                    // Only the code "ob-3" counts as success. Any other code, or a missing field
                    // that throws, leaves the view without a callback and does not show the error
                    // view.
                    if (object.getString("code").equals("ob-3")) {
                        JSONArray jsonArray1 = object.getJSONObject("result").getJSONArray("items");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            ShelfListBean mS = new Gson().fromJson(jsonObject.toString(), ShelfListBean.class);
                            mSList.add(mS);
                        }
                        baseView.LoadSuccess(mSList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String message) {
                baseView.setErrowViewVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public IRecommendBooksContact.IRecommendBooksModel getModel() {
        return new RecommendBooksModel();
    }

}
