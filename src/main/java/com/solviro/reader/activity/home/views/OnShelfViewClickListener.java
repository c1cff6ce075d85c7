package com.solviro.reader.activity.home.views;

import android.view.View;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

import java.util.List;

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

    default void onBooksClick(List<Book> books, int position) {
        onBookViewItemClick(books.get(position));
    }

    default void onPublishViewClick(View view) {
        onBookViewItemClick((Book) view.getTag());
    }

    // The home fragments that implement this take it from BaseFragment, which opens the comic's detail page.
    void onComicViewItemClick(int comicId);

    default void onComicUpdateItemClick(int comicId, int chapterId) {
        onComicViewItemClick(comicId);
    }

    // 漫画首页入口格 (rank, store, free, finish, best) of ViewAdapter25, by the tile's tag; no listener acts on it yet.
    default void onComicViewPartClick(int part) {
    }

}
