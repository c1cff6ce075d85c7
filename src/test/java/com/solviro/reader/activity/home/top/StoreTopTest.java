package com.solviro.reader.activity.home.top;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solviro.reader.AppHost;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job B18 (older home list pages): the rank overview; nothing in the program creates it, so a plain activity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class StoreTopTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    @Test
    public void rankOverviewOpensARankedList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopFragment top = new TopFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top).commitNow();
        ListView list = StoreRoutes.lists(top.getView()).get(0);
        StoreRoutes.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        ListAdapter rows = list.getAdapter();
        if (rows instanceof HeaderViewListAdapter) {
            rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        }
        JSONObject first = (JSONObject) rows.getItem(0);
        assertTrue(first.getBoolean("group"));
        assertEquals("人气榜", first.getString("name"));
        top.onItemClick(list, null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/rank/1", next.getStringExtra("bookListUrl"));
        assertTrue(rows.getCount() > 0);
    }
}
