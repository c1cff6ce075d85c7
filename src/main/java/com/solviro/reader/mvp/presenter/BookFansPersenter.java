package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.icontract.IBookFansContact;
import com.solviro.reader.mvp.model.BookFansModel;

import java.util.HashMap;

/**
 * Presenter for the fans list. It shows the loading view, then fetches one response that fills
 * both the list and the header.
 */
public class BookFansPersenter extends IBookFansContact.IBookFansPresenter {
    Gson gson = new Gson();

    @Override
    public IBookFansContact.IBookFansModel getModel() {
        return new BookFansModel();
    }

    @Override
    public void loadData(String url) {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        // No query parameters are sent, so the url passed in must already carry everything the
        // request needs.
        model.loadData(url, new HashMap<>(), new BookFansPersenter$1(this));
    }
}
