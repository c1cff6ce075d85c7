/*
 * Callback receiving the clicked view together with the FreeShelfAdapter.Book it shows.
 */
package unnamed;

import android.view.View;

import com.solviro.reader.activity.home.free.FreeShelfAdapter;

/**
 * Click on one book of the free page's horizontal shelf.
 */
public interface OnBookClickListener {
    void onBookClick(View view, FreeShelfAdapter.Book book);
}
