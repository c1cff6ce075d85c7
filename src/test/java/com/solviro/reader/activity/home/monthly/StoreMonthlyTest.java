/*
 * Drives the monthly library screens against the stub server: each test opens the monthly activity
 * through the store's four-button route and reads its fragment's list. Clicks on the header only
 * record an intent, so each test follows that intent into the sort or search activity through
 * StoreRoutes.open. setUp starts the stub server, prepares the app host and runs the agreed start
 * before each test, so every screen opened afterwards loads its lists from stub data. The counts
 * asserted here, seven books and two matches, come from that data.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Monthly library browse and sort, and search inside it. */
@RunWith(RobolectricTestRunner.class)
public class StoreMonthlyTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    private static MonthlyFragmentNew openMonthly(MonthlyActivity activity) {
        // The fragment is looked up by its container id and cast, so a different fragment in that
        // container fails with ClassCastException rather than an assertion.
        return (MonthlyFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Test
    public void monthlyLibraryListsOnlyItsBooksAndSorts() throws Exception {
        // fourButton(6) builds the intent the monthly activity answers; the library behind it
        // holds seven books, and the sort page lists the same seven.
        MonthlyActivity activity = StoreRoutes.open(MonthlyActivity.class, StoreRoutes.fourButton(6));
        MonthlyFragmentNew monthly = openMonthly(activity);
        assertEquals(7, monthly.mList.size());

        monthly.headerView.findViewById(R.id.layout_classify).performClick();
        // The click only records a started intent; opening it through StoreRoutes.open is what
        // creates the sort activity.
        MonthlySortNewActivity sort = StoreRoutes.open(MonthlySortNewActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(7, sort.contentList.size());
        sort.findViewById(R.id.rbtn_order_3).performClick();
        // settle lets the reordered list arrive before the first entry is read.
        AppHost.settle();
        assertEquals("星河长明", sort.contentList.get(0).getName());
    }

    @Test
    public void monthlySearchFindsOnlyMonthlyBooks() throws Exception {
        MonthlyActivity activity = StoreRoutes.open(MonthlyActivity.class, StoreRoutes.fourButton(6));
        openMonthly(activity).headerView.findViewById(R.id.layout_search).performClick();
        MonthlySearchActivity search = StoreRoutes.open(MonthlySearchActivity.class, shadowOf(activity).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.edit_text)).setText("星");
        // Typing starts the search; settle waits for its result before the adapter is counted.
        AppHost.settle();
        RecyclerView list = search.findViewById(R.id.monthly_search_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // 城南有雨 is in the store, not in the monthly library
        ((EditText) search.findViewById(R.id.edit_text)).setText("城南");
        AppHost.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // A search with no monthly match shows the empty view with the no-book text instead of
        // rows.
        TextView empty = search.findViewById(R.id.empty_view);
        assertEquals(search.getString(R.string.no_book_found), empty.getText().toString());
    }
}
