/*
 * Checks a book's fan board and the reading rank under Robolectric. The board is reached by
 * handing a bare Activity to ActivityUtils.goFansChartsActivity and building BookFansActivity from
 * the Intent it started. The test therefore depends only on the Intent that helper builds, not on
 * the detail screen. Loading is asynchronous, so DetailArea.settleUntil keeps settling until a
 * condition holds before anything is asserted. The second test reads a chapter through
 * OnlineReaderTest.openReader first, so that the reading rank has a count for that reader.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.AppHost;
import com.solviro.reader.DetailArea;
import com.solviro.reader.R;
import com.solviro.reader.mvp.activity.ReadRankingActivity;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A book's fan board, opened from the detail page's fans row, with the reader's own place; unranked, the readers' rank. */
@RunWith(RobolectricTestRunner.class)
public class DetailFansTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void fansBoardListsFansByPointsAndTheReadersRank() throws Exception {
        AppHost.login("night@solviro.example", "night789");
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough to launch from; only the started Intent carrying book id 1001
        // is used afterwards.
        ActivityUtils.goFansChartsActivity(detail, 1001);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        BookFansActivity board = Robolectric.buildActivity(BookFansActivity.class, intent).setup().get();
        RecyclerView list = board.findViewById(R.id.recycler_view);
        // Waits for the adapter to hold data; asserting right after setup would see an empty list
        // while the request is still pending.
        DetailArea.settleUntil(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        List<?> fans = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(3, fans.size());
        assertEquals("苏晚晴", ((BookFansData.ListBean) fans.get(0)).getName());
        // Each entry's points must be at least the next one's, so ties pass: 600, 600, 300 is
        // accepted, and 300, 600 fails.
        for (int i = 1; i < fans.size(); i++) {
            assertTrue(((BookFansData.ListBean) fans.get(i - 1)).getFans() >= ((BookFansData.ListBean) fans.get(i)).getFans());
        }
        // The header shows the logged-in reader's own entry: name, place with its unit, and
        // points, as set by the server's data.
        assertEquals("夜读人", ((TextView) board.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3位", ((TextView) board.findViewById(R.id.tv_top_num)).getText().toString());
        assertEquals("600", ((TextView) board.findViewById(R.id.tv_fans_count)).getText().toString());

        // pulled down, the board reloads and its refresh ends
        SmartRefreshLayout refresh = board.findViewById(R.id.refresh_root);
        // A synthetic pull: down at y 20, then the loop moves to 100, 400 and 700 in steps of 300,
        // and the release is at 700. The pull must pass the layout's refresh threshold for
        // isRefreshing to be true right after the release.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 100; y <= 700; y += 300) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(refresh.isRefreshing());
        DetailArea.settleUntil(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        // The reload still gives three entries, so a refresh replaces the list instead of
        // appending to it.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void anUnrankedReaderOpensTheReadersRankWithTheChaptersHeRead() throws Exception {
        AppHost.login("13800000004", "morning456");
        // Opening book 1002 at chapter 0 first leaves the reading record that the rank page later
        // shows.
        OnlineReaderTest.openReader(1002, 0);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.goFansChartsActivity(detail, 1002);
        BookFansActivity board = Robolectric.buildActivity(BookFansActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView place = board.findViewById(R.id.tv_top_num);
        // The place text only arrives after loading; waiting on that exact text avoids reading the
        // initial value.
        DetailArea.settleUntil(() -> "未上榜".equals(place.getText().toString()));
        assertEquals("未上榜", place.getText().toString());

        board.findViewById(R.id.fl_head).performClick();
        // The click starts the ranking through the application context, so its Intent is taken
        // from the application's shadow, not from the board's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadRankingActivity.class.getName(), intent.getComponent().getClassName());
        ReadRankingActivity ranking = Robolectric.buildActivity(ReadRankingActivity.class, intent).setup().get();
        RecyclerView rows = ranking.findViewById(R.id.rv_read_ranking);
        DetailArea.settleUntil(() -> rows.getAdapter().getItemCount() > 0);
        String mine = null;
        // Only rows currently laid out as children are scanned; if this reader's row is not among
        // them, mine stays null and the assertion fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("晨读者".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_read_rank_name)).getText().toString())) {
                mine = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_read_rank_time)).getText().toString();
            }
        }
        // the reader fetched the first chapter and the next one ahead of paging
        assertEquals("2章", mine);
    }
}
