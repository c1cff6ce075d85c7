package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyBean;
import com.solviro.reader.mvp.icontract.IClassifyContact;

import org.json.JSONObject;

/**
 * Callback for the category home response. It fills the adapter from the parsed result.
 */
class ClassifyPresenter$1 implements INetCallBack<JSONObject> {
    final ClassifyPresenter presenter;

    ClassifyPresenter$1(ClassifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The whole response is ignored if the view has been detached.
        if (presenter.baseView != null) {
            ((IClassifyContact.IBookView) presenter.baseView).setLoadingViewVisibility(View.GONE);
            final BookClassifyBean bookClassifyBean = presenter.gson.fromJson(jsonObject.toString(), BookClassifyBean.class);
            ((IClassifyContact.IBookView) presenter.baseView).bindAdapter(bookClassifyBean.getResult());
        }
    }

    /**
     * On failure the loading view is hidden and the error view is shown. Nothing is done if the
     * view has been detached.
     */
    @Override
    public void onFail(String info) {
        if (presenter.baseView != null) {
            ((IClassifyContact.IBookView) presenter.baseView).setLoadingViewVisibility(View.GONE);

            ((IClassifyContact.IBookView) presenter.baseView).setErrorView();
        }
    }
}
