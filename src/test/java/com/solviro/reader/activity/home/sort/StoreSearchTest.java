/*
 * Opens the search screen from the home toolbar, as a user would, and checks keyword results,
 * history, the empty result and searching after recreation against the stub server. search types
 * the word and settles so the as-you-type search can answer, then clicks the box so the word goes
 * into history. results reads the book names from the adapter's data.
 */
package com.solviro.reader.activity.home.sort;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search books by keyword, with history and hot searches. */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    /** The store's search button, as a user taps it. */
    private static SearchActivity openSearch() throws Exception {
        HomeActivity home = StoreRoutes.home();
        home.findViewById(R.id.btn_toolbar_search).performClick();
        // The toolbar click queues the search intent, and StoreRoutes.open builds SearchActivity
        // from it.
        Intent next = shadowOf(home).getNextStartedActivity();
        return StoreRoutes.open(SearchActivity.class, next);
    }

    private static void search(SearchActivity activity, String keyword) throws Exception {
        EditText edit = activity.findViewById(R.id.edit_text);
        // typing searches as the text changes; tapping the box again keeps the word in the history
        edit.setText(keyword);
        AppHost.settle();
        edit.performClick();
    }

    private static List<String> results(SearchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.search_recyclerview);
        List<String> names = new ArrayList<>();
        for (Object o : ((SearchRecyclerAdapter) list.getAdapter()).getData()) {
            // Every adapter item is a ContentBean, and its name is what the assertions compare.
            names.add(((BookLibrarySortResult.DataBean.ContentBean) o).getName());
        }
        return names;
    }

    @Test
    public void keywordFindsItsBooksAndIsKeptInHistory() throws Exception {
        SearchActivity activity = openSearch();
        RecyclerView hot = activity.findViewById(R.id.recycler_hot_search);
        // Hot searches are filled in before any typing.
        assertTrue(hot.getAdapter().getItemCount() > 0);

        search(activity, "星");
        List<String> names = results(activity);
        // Exactly two books must match the keyword.
        assertEquals(2, names.size());
        assertTrue(names.contains("星河长明") && names.contains("星际拾荒者"));

        // the latest search comes first
        ViewGroup history = activity.findViewById(R.id.flowLayout_search_history);
        assertTrue(history.getChildCount() > 0);
        // The first child of the history holds the latest word, which is the one just searched.
        assertEquals("星", ((TextView) history.getChildAt(0).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        SearchActivity activity = openSearch();
        search(activity, "不存在的书");
        assertEquals(0, results(activity).size());
        TextView empty = activity.findViewById(R.id.empty_view);
        // An empty result must show the empty view with the no-book text.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.no_book_found), empty.getText().toString());
    }

    @Test
    public void aRecreatedSearchScreenStillSearchesAsYouType() throws Exception {
        HomeActivity home = StoreRoutes.home();
        home.findViewById(R.id.btn_toolbar_search).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Built and set up by hand, unlike in openSearch, so the controller can recreate the
        // screen.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, next).setup();
        AppHost.settle();
        // a configuration change (e.g. rotation) rebuilds the screen around the restored fragment
        controller.recreate();
        AppHost.settle();

        SearchActivity activity = controller.get();
        // After recreation the new activity must still search as the text changes and return the
        // same two books.
        search(activity, "星");
        List<String> names = results(activity);
        assertEquals(2, names.size());
        assertTrue(names.contains("星河长明") && names.contains("星际拾荒者"));
    }
}
