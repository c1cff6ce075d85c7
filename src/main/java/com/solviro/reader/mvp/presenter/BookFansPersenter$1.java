package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.mvp.icontract.IBookFansContact;

import org.json.JSONObject;

/**
 * Callback for the fans request. It holds the presenter so it can reach its view and its Gson
 * instance.
 */
class BookFansPersenter$1 implements INetCallBack<JSONObject> {
    final BookFansPersenter presenter;

    BookFansPersenter$1(BookFansPersenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The view may already be detached when the response arrives. A null body is dropped
        // silently, which leaves the loading view showing.
        if (presenter.baseView == null || jsonObject == null) {
            return;
        }
        ((IBookFansContact.IFansView) presenter.baseView).upDataEmptyView(false);
        ((IBookFansContact.IFansView) presenter.baseView).setLoadingViewVisibility(View.GONE);
        // The JSON is parsed again into BookFansData. The list feeds the adapter and the header
        // shows the reader's own fans info.
        final BookFansData bookFansData = presenter.gson.fromJson(jsonObject.toString(), BookFansData.class);
        ((IBookFansContact.IFansView) presenter.baseView).bindAdapter(bookFansData.getList());
        ((IBookFansContact.IFansView) presenter.baseView).bindHeadInfo(bookFansData.getMyFans());
    }

    /**
     * Unlike onSuccess, this does not check baseView for null before using it.
     */
    @Override
    public void onFail(String info) {
        ((IBookFansContact.IFansView) presenter.baseView).setLoadingViewVisibility(View.GONE);
        ((IBookFansContact.IFansView) presenter.baseView).upDataEmptyView(true);
    }
}
