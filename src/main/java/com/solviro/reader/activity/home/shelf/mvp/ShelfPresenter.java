/*
 * Loads shelf recommendations through ShelfModel, turns the JSON reply into Book objects and hands
 * them to the shelf view. For a reply whose result flag is true, parseRecommendBookList reads the
 * items of the first data entry and skips books that BookService already holds. The callback then
 * splits what remains between the main list and the banner. Finally the raw reply is cached under
 * the recommendation URL.
 */
package com.solviro.reader.activity.home.shelf.mvp;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.SiteTypeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShelfPresenter extends BasePresenter<IShelfView, ShelfModel> {
    @Override
    public ShelfModel getModel() {
        return new ShelfModel();
    }

    public void getRecommendBookList(boolean isBanner) {
        model.getRecommendBookList(isBanner, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only a true result flag leads to parsing, view updates and caching; any other
                // reply is dropped.
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    List<Book> bookList = parseRecommendBookList(jsonObject);
                    if (bookList != null) {
                        // The first three books go to the main list and the rest go to the banner;
                        // both are subList views over bookList. Example: six new books give three
                        // main books and three banner books, while three or fewer books leave the
                        // banner with an empty list.
                        if (bookList.size() > 3) {
                            List<Book> list1 = bookList.subList(0, 3);
                            List<Book> list2 = bookList.subList(3, bookList.size());
                            baseView.refreshRecommendBanner(list2);
                            baseView.refreshRecommendBookSuccess(list1);

                        } else {
                            baseView.refreshRecommendBookSuccess(bookList);
                            baseView.refreshRecommendBanner(new ArrayList<Book>());
                        }
                    }
                    //设置缓存
                    StringHelper.saveCacheString(jsonObject.toString(), SiteTypeUtil.getShelfFirstRecommendUrl());
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void checkBookLib(List<Book> books) {
        Iterator<Book> iterator = books.iterator();
        while (iterator.hasNext()) {
            Book book = iterator.next();
            if (book != null) {
                Book book1 = BookService.getBook(book.getBookId());
                if (book1 != null) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns a new list that is empty when the reply is null, unsuccessful or has no items, so it
     * never returns null. Only the first element of data is read.
     */
    final List<Book> parseRecommendBookList(JSONObject jsonObject) {
        List<Book> list = new ArrayList<>();
        if (jsonObject == null)
            return list;
        boolean success = JsonUtil.getBoolean(jsonObject, "result");
        if (!success)
            return list;
        JSONArray data = JsonUtil.getJSONArray(jsonObject, "data");
        JSONObject data0 = null;
        if (data != null && data.length() > 0) {
            try {
                // A JSONException here leaves data0 null, and it goes to the items lookup as is.
                data0 = (JSONObject) data.get(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONArray items = JsonUtil.getJSONArray(data0, "items");
        if (items == null || items.length() <= 0)
            return list;
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject jo = (JSONObject) items.get(i);
                Book book = parseJsonToBook(jo);
                System.out.println("ShelfFragmentGrid.getRecommendBookList" + book);
                if (book != null) {
                    // Books already found by id through BookService are skipped, so only books not
                    // yet stored are recommended. A JSONException on one item skips just that
                    // item.
                    Book lb = BookService.getBook(book.getBookId());
                    System.out.println("ShelfFragmentGrid.getRecommendBookList book is exists." + (lb != null));
                    if (lb == null) {
                        list.add(book);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 将json转换为book
     */
    private Book parseJsonToBook(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        // Maps the item fields onto a new Book: the finished flag becomes 1 or 0, content becomes
        // the introduction, and both recommend flags are set to true.
        Book book = new Book();
        book.setBookId(JsonUtil.getInt(jo, "bookId"));
        book.setIconUrlSmall(JsonUtil.getString(jo, "iconUrlSmall"));
        book.setFinished(JsonUtil.getBoolean(jo, "finished") ? 1 : 0);
        book.setBookName(JsonUtil.getString(jo, "bookName"));
        book.setAuthorName(JsonUtil.getString(jo, "authorName"));
        book.setIntroduce(JsonUtil.getString(jo, "content"));
        book.setShowRecommend(true);
        book.setRecommend(true);
        return book;
    }
}
