/*
 * Fetches fan data for a given URL and pushes it to the fans view. loadData shows the loading view
 * and passes the request to the model with an empty parameter map. The static FansDataCallback
 * then reports back through the presenter's baseView. On success it hides the empty and loading
 * views, parses the JSON with the shared Gson and binds both the list and the head info. On
 * failure it hides the loading view and shows the empty view.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.mvp.icontract.IBookFansContact;
import com.solviro.reader.mvp.model.BookFansModel;

import java.util.HashMap;

import org.json.JSONObject;

public class BookFansPersenter extends IBookFansContact.IBookFansPresenter {
    Gson gson = new Gson();

    @Override
    public IBookFansContact.IBookFansModel getModel() {
        return new BookFansModel();
    }

    @Override
    public void loadData(String url) {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        // The callback keeps this presenter and reads baseView only when the response arrives, so
        // it sees whatever view is attached at that time.
        model.loadData(url, new HashMap<>(), new FansDataCallback(this));
    }

    static class FansDataCallback implements INetCallBack<JSONObject> {
        final BookFansPersenter presenter;

        FansDataCallback(BookFansPersenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // A detached view or a null response ends here, leaving the loading view as it was.
            if (presenter.baseView == null || jsonObject == null) {
                return;
            }
            ((IBookFansContact.IFansView) presenter.baseView).upDataEmptyView(false);
            ((IBookFansContact.IFansView) presenter.baseView).setLoadingViewVisibility(View.GONE);
            final BookFansData bookFansData = presenter.gson.fromJson(jsonObject.toString(), BookFansData.class);
            ((IBookFansContact.IFansView) presenter.baseView).bindAdapter(bookFansData.getList());
            ((IBookFansContact.IFansView) presenter.baseView).bindHeadInfo(bookFansData.getMyFans());
        }

        @Override
        public void onFail(String info) {
            ((IBookFansContact.IFansView) presenter.baseView).setLoadingViewVisibility(View.GONE);
            ((IBookFansContact.IFansView) presenter.baseView).upDataEmptyView(true);
        }
    }
}
