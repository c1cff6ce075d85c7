/*
 * Opens LimitFreeActivity from the Intent of the store's first four-button, then checks its
 * fragment's parsed shelves: three shelves, the first named 限时免费 with two books and 城南有雨 first.
 */
package com.solviro.reader.activity.home.free;

import android.view.View;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;
import com.solviro.reader.util.BaseShelf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Limited-time free books, from the store's four-button row. */
@RunWith(RobolectricTestRunner.class)
public class StoreFreeTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    @Test
    public void limitFreeShowsTheFreeShelves() throws Exception {
        LimitFreeActivity activity = StoreRoutes.open(LimitFreeActivity.class, StoreRoutes.fourButton(0));
        // shelfList is read directly from the fragment in fragment_container, so these checks see
        // the parsed data whatever the layout does.
        LimitFreeFragment free = (LimitFreeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(3, free.shelfList.size());
        BaseShelf first = free.shelfList.get(0);
        assertEquals("限时免费", first.shelfName);
        assertEquals(2, first.list.length());
        assertEquals("城南有雨", first.list.getJSONObject(0).getString("bookName"));
        // the shelves show their books, not only their titles
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText matches displayed text, so this passes only if a book's name is bound
        // somewhere in the fragment's view tree.
        free.getView().findViewsWithText(shown, "城南有雨", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(shown.isEmpty());
    }
}
