/*
 * Opens the book list behind the store's four-button entry at index 2, whose Intent must carry
 * bookListUrl /rank/16. The first list in the list fragment must then hold four book rows, with
 * 深海回声 on top.
 */
package com.solviro.reader.activity.booklist;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A ranked book list ("短篇热销榜", /rank/16) from the store's four-button row. */
@RunWith(RobolectricTestRunner.class)
public class StoreBookListTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    @Test
    public void shortBooksRankByReads() throws Exception {
        Intent intent = StoreRoutes.fourButton(2);
        assertEquals("/rank/16", intent.getStringExtra("bookListUrl"));
        BookListActivity activity = StoreRoutes.open(BookListActivity.class, intent);
        ListAdapter rows = StoreRoutes.lists(activity.getSupportFragmentManager().findFragmentById(R.id.book_list).getView()).get(0).getAdapter();
        // A ListView that has header views wraps its adapter in HeaderViewListAdapter, and that
        // adapter's count includes the headers, so it is unwrapped here so that only book rows are
        // counted.
        if (rows instanceof HeaderViewListAdapter) {
            rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        }
        assertEquals(4, rows.getCount());
        assertEquals("深海回声", ((JSONObject) rows.getItem(0)).getString("bookName"));
    }
}
