/*
 * Opens BookDetailActivity as the store does, through ActivityUtils.openBook from a bare Activity,
 * then checks the header, the list rows, ticket voting and the friend-picks row. openFromStore
 * builds the detail screen from the captured Intent and waits until book_name has text, so each
 * test starts with the header filled. text() reads any TextView as a String.
 */
package com.solviro.reader.activity.bookdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.DetailArea;
import com.solviro.reader.R;
import com.solviro.reader.mvp.intentutils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book detail (with its bundle) and voting for a book with tickets. */
@RunWith(RobolectricTestRunner.class)
public class DetailBookTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** The store opens a book as ActivityUtils.openBook builds it. */
    private static BookDetailActivity openFromStore(int bookId) throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.openBook(store, bookId, "书城", "热门", 2);
        Intent intent = shadowOf(store).getNextStartedActivity();
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // The wait checks only book_name; tests that scan the list rows call AppHost.settle()
        // again before they do so.
        DetailArea.settleUntil(() -> text(detail, R.id.book_name).length() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void storeBookShowsItsDetailWithFansAndReviews() throws Exception {
        BookDetailActivity detail = openFromStore(1001);
        assertEquals("星河长明", text(detail, R.id.book_name));
        assertEquals("林间鹿", text(detail, R.id.author_name));
        assertEquals("3260", text(detail, R.id.support));
        ListView list = detail.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        AppHost.settle();
        boolean fans = false, review = false, bundle = false;
        // Rows are matched on their toString() text, so each flag passes if any row contains its
        // marker, whatever the row order; a null item never matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            fans |= item != null && item.toString().contains("\"fans\":true");
            review |= item != null && item.toString().contains("星图与少年");
            bundle |= item != null && item.toString().contains("星河长安三部曲");
        }
        assertTrue(fans);
        assertTrue(review);
        // the bundle strip: the book is in a bundle of data/money.json
        assertTrue(bundle);
    }

    @Test
    public void voteSpendsTicketsUntilNoneAreLeft() throws Exception {
        AppHost.login("13800000001", "reader123");
        BookDetailActivity detail = openFromStore(1004);
        // The diamond count starts at 88. One successful vote must set the numTxt view in
        // diamond_1 to 89, and a second click must end in the 您的钻石票不足 toast because the single
        // ticket is spent.
        assertEquals("88", text(detail, R.id.diamond));
        // the reader holds one diamond ticket
        detail.findViewById(R.id.diamond_1).performClick();
        DetailArea.settleUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertEquals("89", ((TextView) detail.findViewById(R.id.diamond_1).findViewWithTag("numTxt")).getText().toString());
        detail.findViewById(R.id.diamond_1).performClick();
        DetailArea.settleUntil(() -> "您的钻石票不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您的钻石票不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendPicksChangeRoundsBackToTheFirstBooks() throws Exception {
        BookDetailActivity detail = openFromStore(1001);
        AppHost.settle();
        ListView list = detail.findViewById(R.id.list_view);
        int row = -1;
        // The loop stops at the first row whose text contains "friend":true; if none does, row
        // stays -1 and the assertTrue below fails.
        for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++) {
            Object item = list.getAdapter().getItem(i);
            row = item != null && item.toString().contains("\"friend\":true") ? i : -1;
        }
        assertTrue(row >= 0);
        // Selecting the row and idling the main looper gets it laid out; getChildAt subtracts the
        // first visible position because ListView indexes its children by what is on screen, not
        // by adapter position.
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        View friends = list.getChildAt(row - list.getFirstVisiblePosition());
        RecyclerView grid = friends.findViewById(R.id.recommend_book_recyclerview);
        int first = grid.getAdapter().getItemCount();
        assertTrue(first > 0);
        // the stand-in gives at most four picks, so each tap moves past the end and starts again
        for (int tap = 0; tap < 3; tap++) {
            AppHost.tap(friends.findViewById(R.id.recommend_book_change));
            assertEquals(first, grid.getAdapter().getItemCount());
        }
    }
}
