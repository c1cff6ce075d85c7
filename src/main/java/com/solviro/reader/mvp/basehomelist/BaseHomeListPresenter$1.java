package com.solviro.reader.mvp.basehomelist;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;

import org.json.JSONObject;

/**
 * Callback for loadData. It hides the loading view on both outcomes, and hands the JSON to the
 * view only on success.
 */
class BaseHomeListPresenter$1 implements INetCallBack<JSONObject> {
    final BaseHomeListPresenter presenter;

    BaseHomeListPresenter$1(BaseHomeListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Read the presenter's view on every call, because it can be detached while the request is
        // running.
        if (presenter.baseView == null) return;
        presenter.baseView.setLoadingViewVisibility(View.GONE);
        presenter.baseView.loadDataSuccess(jsonObject);
    }

    @Override
    public void onFail(String msg) {
        if (presenter.baseView == null) return;
        presenter.baseView.setLoadingViewVisibility(View.GONE);
    }
}
