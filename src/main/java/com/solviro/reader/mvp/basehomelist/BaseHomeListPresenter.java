/*
 * Loads a feed from the given URL through its model and forwards the JSON result to the attached
 * view. It hides the loading indicator on both success and failure.
 */
package com.solviro.reader.mvp.basehomelist;

import android.view.View;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;

import org.json.JSONObject;

public class BaseHomeListPresenter extends BasePresenter<IBaseHomeListView, BaseHomeListModel> {
    @Override
    public BaseHomeListModel getModel() {
        return new BaseHomeListModel();
    }

    public void loadData(String url) {
        model.loadData(url, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The view may be detached before the response arrives, so returning early skips
                // every UI update.
                if (baseView == null) return;
                baseView.setLoadingViewVisibility(View.GONE);
                baseView.loadDataSuccess(jsonObject);
            }

            @Override
            public void onFail(String msg) {
                if (baseView == null) return;
                baseView.setLoadingViewVisibility(View.GONE);
            }
        });
    }
}
