/*
 * Click listener bound at construction to one adapter and one book, so each header view needs its
 * own instance; a click opens that book's id through the adapter's fragment.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.free.FreeShelfAdapter;

/**
 * Opens the header book of a sort shelf through the adapter's fragment.
 */
public class ShelfOpenBookListener implements View.OnClickListener {
    final FreeShelfAdapter shelfAdapter;
    final FreeShelfAdapter.Book book;

    public ShelfOpenBookListener(FreeShelfAdapter freeShelfAdapter, FreeShelfAdapter.Book book) {
        shelfAdapter = freeShelfAdapter;
        this.book = book;
    }

    @Override
    public void onClick(View v) {
        FreeShelfAdapter.getFragment(shelfAdapter).openBook(book.bookId);
    }
}
