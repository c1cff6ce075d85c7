/*
 * Reaches the finished-books screens from the first store shelf page. onFinishedTopClick(1) starts
 * the filterable list and onFinishedTopClick(0) starts the search, and StoreRoutes.open runs each
 * started Intent. Results are read as book names from the BaseQuickAdapter data, not from rendered
 * rows.
 */
package com.solviro.reader.activity.home.finished;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.bookstorenew.StoreRoutes;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Finished books with filters and their search, from a store shelf's finished header. */
@RunWith(RobolectricTestRunner.class)
public class StoreFinishedTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    /**
     * Every adapter item must be a BookLibrarySortResult.DataBean.ContentBean; reading the data
     * means rows that are not laid out still count.
     */
    private static List<String> books(FinishedClassifyActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((BookLibrarySortResult.DataBean.ContentBean) o).getName());
        }
        return names;
    }

    @Test
    public void finishedBooksFilterByWords() throws Exception {
        HomeActivity home = StoreRoutes.home();
        StoreRoutes.firstShelfPage(home).onFinishedTopClick(1);
        FinishedClassifyActivity activity = StoreRoutes.open(FinishedClassifyActivity.class, shadowOf(home).getNextStartedActivity());
        // With no filter, all three finished books are listed.
        assertEquals(Arrays.asList("长安旧事", "雾隐山庄", "星际拾荒者"), books(activity));

        // The rbtn_words_2 filter drops 长安旧事 and keeps the other two in the same order.
        activity.findViewById(R.id.rbtn_words_2).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("雾隐山庄", "星际拾荒者"), books(activity));
    }

    @Test
    public void finishedSearchFindsOnlyFinishedBooks() throws Exception {
        HomeActivity home = StoreRoutes.home();
        StoreRoutes.firstShelfPage(home).onFinishedTopClick(0);
        FinishedSearchActivity activity = StoreRoutes.open(FinishedSearchActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.et_finished_search)).setText("星");
        // Searching for "星" could match both 星河长明 and 星际拾荒者 by name; only the finished one may
        // come back.
        activity.findViewById(R.id.tv_finished_search).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_finished_search);
        // Waits for at least one result. An empty reply would use all 20 rounds and then fail on
        // the assertion.
        StoreRoutes.settleUntil(() -> !((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((BookLibrarySortResult.DataBean.ContentBean) o).getName());
        }
        // 星河长明 is still being written
        assertEquals(Arrays.asList("星际拾荒者"), names);
    }
}
