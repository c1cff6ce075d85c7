/*
 * Loads bookstore data from a fixed path with no parameters and binds it to the view. The static
 * ClassifyHomeCallback parses the response with the presenter's Gson into BookClassifyBean, hides
 * the loading view and binds its result. Both callback branches do nothing once baseView is null.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyBean;
import com.solviro.reader.mvp.icontract.IClassifyContact;
import com.solviro.reader.mvp.model.BookClassifyHomeModel;

import java.util.HashMap;

import org.json.JSONObject;

public class ClassifyPresenter extends IClassifyContact.IBookLibraryPresenter {
    Gson gson = new Gson();

    @Override
    public IClassifyContact.IBookLibraryModel getModel() {
        return new BookClassifyHomeModel();
    }

    @Override
    public void loadData() {
        // loadData does not show the loading view itself; the callback only hides it.
        model.loadData("/book/bookstore", new HashMap<>(), new ClassifyHomeCallback(this));
    }

    static class ClassifyHomeCallback implements INetCallBack<JSONObject> {
        final ClassifyPresenter presenter;

        ClassifyHomeCallback(ClassifyPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            if (presenter.baseView != null) {
                ((IClassifyContact.IBookView) presenter.baseView).setLoadingViewVisibility(View.GONE);
                // Parsing runs only while a view is attached, so a response that arrives after
                // detach is never parsed.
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
}
