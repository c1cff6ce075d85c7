/*
 * Tests the rank overview TopFragment by adding it to a bare FragmentActivity's content view,
 * waiting until its ListView has rows from the stub server, and then following the intents its
 * clicks start. The rows are JSONObjects; clicking the group row, or the 更多 row, opens
 * BookListActivity with the rank's list path, and the 更多 row also passes the rank's title.
 */
package com.solviro.reader.activity.home.top;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Older home list pages: the rank overview; nothing in the program creates it, so a plain activity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class StoreTopTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    private static ListView openTop(FragmentActivity activity, TopFragment top) throws Exception {
        // commitNow adds the fragment at once, so getView is not null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top).commitNow();
        // The first ListView found inside the fragment's view is taken as the ranking list.
        ListView list = StoreRoutes.lists(top.getView()).get(0);
        // settleUntil keeps settling until the adapter is set and has rows, since the list fills
        // only after the data arrives.
        StoreRoutes.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void rankOverviewOpensARankedList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopFragment top = new TopFragment();
        ListView list = openTop(activity, top);

        ListAdapter rows = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, whose
        // positions include those views; unwrapping makes getItem(0) the first data row.
        if (rows instanceof HeaderViewListAdapter) {
            rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        }
        JSONObject first = (JSONObject) rows.getItem(0);
        assertTrue(first.getBoolean("group"));
        assertEquals("人气榜", first.getString("name"));
        // onItemClick is called directly rather than through a view click, with a null view and id
        // 0; position 0 is the group row checked above.
        top.onItemClick(list, null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/rank/1", next.getStringExtra("bookListUrl"));
        assertTrue(rows.getCount() > 0);
    }

    /** A ranking ends in its 更多 row (the list's "more" entry), which opens the whole ranking. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void moreRowOpensTheWholeRanking() throws Exception {
        // The qualifiers fix a 360 by 640 dp xhdpi screen, so rows are laid out with a real height
        // for the check below.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = openTop(activity, new TopFragment());
        ArrayList<View> more = new ArrayList<>();
        // findViewsWithText collects every view whose text contains 更多, ignoring case; the first
        // one found is the one tested.
        list.findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_TEXT);
        // isShown and a positive height show the row is really on screen, not just present in the
        // view tree.
        assertTrue(more.get(0).isShown() && more.get(0).getHeight() > 0);
        more.get(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/rank/1", next.getStringExtra("bookListUrl"));
        assertEquals("人气榜", next.getStringExtra("title"));
    }
}
