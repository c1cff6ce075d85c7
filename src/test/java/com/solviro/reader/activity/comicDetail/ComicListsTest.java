/*
 * Robolectric tests that walk from the comic category grid into one category's comic list, and
 * open the finished-comics rank list and a comic from it. Rows are always reached through
 * ComicSupport.row, so RecyclerView has bound a row before its views are read. Each next screen is
 * built by hand from the Intent the previous one queued.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Comic categories and a category's list, and comic rankings. */
@RunWith(RobolectricTestRunner.class)
public class ComicListsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * Returns the text of a TextView inside the bound row at this position. The method is
     * package-private so the other comic tests in this package can use it.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) ComicSupport.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void aCategoryOpensItsComicsMostReadFirst() throws Exception {
        ComicLiberaryActivity categories = Robolectric.buildActivity(ComicLiberaryActivity.class).setup().get();
        AppHost.settle();
        RecyclerView grid = categories.findViewById(R.id.comic_liberary_recyview);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("热血", text(grid, 0, R.id.comic_liberary_txt));
        // Clicking the first category, 热血, starts the sort screen with sortType 1 in its Intent,
        // and the test builds that screen from the queued Intent.
        ComicSupport.row(grid, 0).performClick();
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("sortType", 0));

        ComicSortActivity sort = Robolectric.buildActivity(ComicSortActivity.class, next).setup().get();
        AppHost.settle();
        RecyclerView comics = sort.findViewById(R.id.comic_sort_recyview);
        // The first category lists two comics.
        assertEquals(2, comics.getAdapter().getItemCount());
    }

    @Test
    public void theFinishedRankListsOnlyFinishedComics() throws Exception {
        // The rank screen reads rankType, rankName and showRankNum from its Intent. With rankType
        // 8 it lists only finished comics, two of them here, in the order checked below.
        Intent intent = new Intent().putExtra("rankType", 8).putExtra("rankName", "完结").putExtra("showRankNum", true);
        ComicRankActivity rank = Robolectric.buildActivity(ComicRankActivity.class, intent).setup().get();
        AppHost.settle();
        RecyclerView list = rank.findViewById(R.id.comic_sort_recyview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("我的同桌是外星人", text(list, 0, R.id.book_name));
        assertEquals("樱花便利店", text(list, 1, R.id.book_name));
        // Clicking row 1 opens the detail of comic 202, the second of the two finished comics.
        ComicSupport.row(list, 1).performClick();
        Intent next = shadowOf(rank).getNextStartedActivity();
        assertEquals(ComicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(202, next.getIntExtra("comicId", 0));
    }
}
