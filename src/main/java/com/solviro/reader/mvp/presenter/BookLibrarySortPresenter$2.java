package com.solviro.reader.mvp.presenter;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.icontract.IBookLibrarySortContact;

import java.util.List;

import org.json.JSONObject;

/**
 * Callback for the category list. It puts a synthetic "all" entry at index 0.
 */
class BookLibrarySortPresenter$2 implements INetCallBack<JSONObject> {
    final BookLibrarySortPresenter presenter;

    BookLibrarySortPresenter$2(BookLibrarySortPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The parsed data list must be mutable, because an entry is inserted at index 0.
        BookClassifyData bookClassifyData = presenter.gson.fromJson(jsonObject.toString(), BookClassifyData.class);
        List<BookClassifyData.DataBean> list = bookClassifyData.getData();
        BookClassifyData.DataBean dataBean = new BookClassifyData.DataBean();
        // -1 is the sort id of the "all" tab.
        dataBean.setSortId(-1);
        dataBean.setName("全部");
        list.add(0, dataBean);
        ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).initSortTab(list);
    }

    /**
     * On failure the view gets null instead of a list.
     */
    @Override
    public void onFail(String info) {
        ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).initSortTab(null);
    }
}
