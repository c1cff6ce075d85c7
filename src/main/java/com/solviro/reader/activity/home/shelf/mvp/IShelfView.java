/*
 * View contract through which ShelfPresenter delivers recommended books, split into a banner list
 * and a main list.
 */
package com.solviro.reader.activity.home.shelf.mvp;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.mvp.base.IBaseView;

import java.util.List;

public interface IShelfView extends IBaseView {
    void refreshRecommendBanner(List<Book> bookList);

    void refreshRecommendBookSuccess(List<Book> bookList);
}
