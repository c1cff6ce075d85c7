package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.mvp.icontract.IClassifyDatailsContact;

import org.json.JSONObject;

/**
 * Callback for one category page. loadMore tells it whether to append or replace, and whether to
 * undo the page on failure.
 */
class ClassifyDatailsPresenter$1 implements INetCallBack<JSONObject> {
    final ClassifyDatailsPresenter presenter;

    final boolean loadMore;

    ClassifyDatailsPresenter$1(ClassifyDatailsPresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (!loadMore && presenter.baseView != null)
            ((IClassifyDatailsContact.IClassifyDatailsView) presenter.baseView).setLoadingViewVisibility(View.GONE);
        // Each response gets a new Gson instance. The result is stored for isHasMore before the
        // view is checked.
        presenter.bookLibrarySortResult = new Gson().fromJson(jsonObject.toString(), ClassifyDetailsBean.class);
        if (presenter.baseView != null) {
            ((IClassifyDatailsContact.IClassifyDatailsView) presenter.baseView).bindAdapter(presenter.bookLibrarySortResult.getData(), loadMore);
        }
    }

    /**
     * A failed load-more moves page back to the last page that loaded.
     */
    @Override
    public void onFail(String info) {
        if (loadMore) {
            presenter.page--;
        } else if (presenter.baseView != null) {
            ((IClassifyDatailsContact.IClassifyDatailsView) presenter.baseView).setLoadingViewVisibility(View.GONE);
        }
        if (presenter.baseView != null)
            ((IClassifyDatailsContact.IClassifyDatailsView) presenter.baseView).loadMoreFail();
    }
}
