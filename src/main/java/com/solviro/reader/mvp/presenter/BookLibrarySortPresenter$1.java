package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontract.IBookLibrarySortContact;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Callback for one list page. loadMore tells it whether to append or replace, and whether to undo
 * the page on failure.
 */
class BookLibrarySortPresenter$1 implements INetCallBack<JSONObject> {
    final BookLibrarySortPresenter presenter;

    final boolean loadMore;

    BookLibrarySortPresenter$1(BookLibrarySortPresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (!loadMore && presenter.baseView != null)
            ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).setLoadingViewVisibility(View.GONE);
        // A response without a "data" object still binds an empty list. In that case
        // bookLibrarySortResult keeps the previous page.
        if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
            BookLibrarySortResult bookLibrarySortResult = presenter.gson.fromJson(jsonObject.toString(), BookLibrarySortResult.class);
            presenter.bookLibrarySortResult = bookLibrarySortResult;
            if (presenter.baseView != null)
                ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).bindAdapter(bookLibrarySortResult.getData().getContent(), loadMore);
        } else if (presenter.baseView != null) {
            ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).bindAdapter(new ArrayList<>(), loadMore);
        }
    }

    /**
     * A failed load-more moves page back to the last page that loaded, so the next try asks for
     * the same page again.
     */
    @Override
    public void onFail(String info) {
        if (loadMore) {
            presenter.page--;
        } else {
            ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).setLoadingViewVisibility(View.GONE);
        }
        if (presenter.baseView != null)
            ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).loadMoreFail();
    }
}
