/*
 * OnBookClickListener that ignores the clicked view and opens the book by its id through the
 * fragment FreeShelfAdapter.getFragment returns for the adapter.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.free.FreeShelfAdapter;

/**
 * Opens the clicked book of the horizontal shelf through the adapter's fragment.
 */
public class ShelfBookClickListener implements OnBookClickListener {
    final FreeShelfAdapter shelfAdapter;

    public ShelfBookClickListener(FreeShelfAdapter freeShelfAdapter) {
        shelfAdapter = freeShelfAdapter;
    }

    @Override
    public void onBookClick(View view, FreeShelfAdapter.Book book) {
        FreeShelfAdapter.getFragment(shelfAdapter).openBook(book.bookId);
    }
}
