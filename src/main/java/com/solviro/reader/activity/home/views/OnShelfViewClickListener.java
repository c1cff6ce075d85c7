package com.solviro.reader.activity.home.views;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

/**
 * Callbacks raised by shelf views and adapters on the home page.
 */
public interface OnShelfViewClickListener {

    void onBookViewItemClick(Book book);

    void onOpenWebViewClick(String src);

    void onMoreViewClick(BaseShelf shelf);

    void onDowLoadApkViewClick(String url);

    void onRecommendMoreClick(int type);

    void onFinishedTopClick(int type);

}
