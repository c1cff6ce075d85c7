package com.solviro.reader.mvp.presenter;

import com.google.gson.Gson;
import com.solviro.reader.mvp.icontract.IClassifyContact;
import com.solviro.reader.mvp.model.BookClassifyHomeModel;

import java.util.HashMap;

/**
 * Presenter for the category home screen. It makes one request with no parameters.
 */
public class ClassifyPresenter extends IClassifyContact.IBookLibraryPresenter {
    Gson gson = new Gson();

    @Override
    public IClassifyContact.IBookLibraryModel getModel() {
        return new BookClassifyHomeModel();
    }

    @Override
    public void loadData() {
        // The path is relative, so the model resolves it against its base URL.
        model.loadData("/book/bookstore", new HashMap<>(), new ClassifyPresenter$1(this));
    }
}
