/*
 * Loads the book classification list once from BOOK_CLASSIFY_URL, with no parameters, and binds
 * it. On success it hides the empty and loading views, parses the body with Gson into
 * BookClassifyData, and passes its data to the view. On failure it hides loading and shows the
 * empty view.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.icontract.IBookLibrarysContact;
import com.solviro.reader.mvp.model.BookClassifyModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;

import org.json.JSONObject;

public class BookClassifyPresenter extends IBookLibrarysContact.IBookLibraryPresenter {
    Gson gson = new Gson();

    @Override
    public IBookLibrarysContact.IBookLibraryModel getModel() {
        return new BookClassifyModel();
    }

    @Override
    public void loadData() {
        // Shown before the request, so the view stays in a loading state until one of the
        // callbacks runs.
        baseView.setLoadingViewVisibility(View.VISIBLE);
        model.loadData(SolviRoApi.BOOK_CLASSIFY_URL, new HashMap<String, Object>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (baseView != null) {
                    baseView.upDataEmptyView(false);
                    baseView.setLoadingViewVisibility(View.GONE);
                    // The whole response body is parsed, but only its getData part reaches the
                    // view.
                    BookClassifyData bookClassifyData = gson.fromJson(data.toString(),BookClassifyData.class);
                    baseView.bindAdapter(bookClassifyData.getData());
                }
            }
            @Override
            public void onFail(String errMsg) {
                baseView.setLoadingViewVisibility(View.GONE);
                baseView.upDataEmptyView(true);
            }
        });
    }
}
