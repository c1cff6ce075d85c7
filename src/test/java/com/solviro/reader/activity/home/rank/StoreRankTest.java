/*
 * Opens the ranking activity from entry 1 of the store's four-button row, then checks its left
 * column of rank types and the paging of the first rank's book list. The list fragment sits among
 * the child fragments of the rank container and is picked out by its "new_rank_type_key" argument.
 * Its RecyclerView is then scrolled to the end repeatedly until the last page is in and the footer
 * says there is no more.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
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

/** Rankings, from the store's four-button row. */
@RunWith(RobolectricTestRunner.class)
public class StoreRankTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        StoreRoutes.agreedStart();
    }

    @Test
    public void ranksListTheirTypesAndPageTheirBooks() throws Exception {
        Intent intent = StoreRoutes.fourButton(1);
        RankActivity activity = StoreRoutes.open(RankActivity.class, intent);
        LinearLayout left = activity.findViewById(R.id.ll_left);
        // Five rank types come from the stub data; checking the first row's name pins their order.
        assertEquals(5, left.getChildCount());
        assertEquals("人气榜", ((TextView) left.getChildAt(0).findViewById(R.id.tv_left_name)).getText().toString());

        NewRankListFragment first = null;
        // Every child fragment is scanned and the last match kept; if none matches, first stays
        // null and the next assertion throws NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.rank_fragment).getChildFragmentManager().getFragments()) {
            if (f instanceof NewRankListFragment && f.getArguments().getInt("new_rank_type_key") == 1) {
                first = (NewRankListFragment) f;
            }
        }
        assertEquals(10, first.newRankListAdapter.getData().size());
        assertEquals("都市小神医", first.newRankListAdapter.getData().get(0).getBookName());
        // scrolled to its end, the list loads its last page and says there is no more
        RecyclerView list = first.getView().findViewById(R.id.new_rank_recycler);
        // Each pass scrolls to the current last item and settles so the next page can load: 10
        // books after the first page, 12 after the second, and the third pass finds nothing more.
        for (int i = 0; i < 3; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppHost.settle();
        }
        assertEquals(12, first.newRankListAdapter.getData().size());
        // The last adapter position is the footer row, not a book, so its view is a TextView
        // carrying the no-more text.
        TextView footer = (TextView) list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        assertEquals("没有更多数据", footer.getText().toString());
    }
}
