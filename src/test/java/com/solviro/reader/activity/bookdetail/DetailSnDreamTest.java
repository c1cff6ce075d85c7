/*
 * Tests SNDreamBookDetailFragment inside BookDetailActivity. openSnDreamDetail opens the default
 * page for book 1001 and waits for its name, builds a second activity from the same Intent with a
 * "book" extra, and swaps in the variant fragment. The tests check the toolbar title, the author
 * line, a comment row and voting, and check that the read button starts ReadActivity for book 1001
 * and leaves the window touchable.
 */
package com.solviro.reader.activity.bookdetail;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.DetailArea;
import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SN_DREAM site's detail fragment. The site is fixed for the build (HEI_YAN here), so the variant
 * is put into BookDetailActivity's container in place of the default fragment, with the Intent
 * BaseOpenBookFragment builds (the "book" extra) after the default page cached the book's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailSnDreamTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void snDreamDetailShowsTheCachedBookWithInlineReviewsAndVotes() throws Exception {
        // This test votes, so it logs in before the page is opened; the read-button test stays
        // logged out.
        AppHost.login("13800000002", "author456");
        BookDetailActivity detail = openSnDreamDetail();
        assertEquals("星河长明", ((TextView) detail.findViewById(R.id.textView_toolbar_book_detail_title)).getText().toString());
        assertEquals("林间鹿 著", ((TextView) detail.findViewById(R.id.author_name)).getText().toString());
        ListView list = detail.findViewById(R.id.list_view);
        boolean review = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The review check passes if any row's toString() contains "comment":true; a null row
            // never matches.
            review |= item != null && item.toString().contains("\"comment\":true");
        }
        assertTrue(review);

        detail.findViewById(R.id.diamond_1).performClick();
        DetailArea.settleUntil(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void snDreamReadButtonOpensTheReader() throws Exception {
        BookDetailActivity detail = openSnDreamDetail();
        AppHost.tap(detail.findViewById(R.id.read_button));
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertNotNull(read);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(1001, read.getIntExtra("bookId", 0));
        // back on the detail page, it takes touches again
        assertEquals(0, detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /** Book 1001's SN_DREAM detail, opened as BaseOpenBookFragment opens it once the default page cached the detail. */
    private static BookDetailActivity openSnDreamDetail() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        com.solviro.reader.mvp.intentutils.ActivityUtils.openBook(store, 1001);
        Intent intent = shadowOf(store).getNextStartedActivity();
        // the default page caches the detail under /book/1001
        BookDetailActivity first = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        DetailArea.settleUntil(() -> ((TextView) first.findViewById(R.id.book_name)).getText().length() > 0);
        // The extra's Book is built from a JSON literal that carries the same id, name and author
        // the page shows; it is not read back from the first page.
        Book book = BookService.getBook(new JSONObject("{\"bookId\":1001,\"name\":\"星河长明\",\"author\":\"林间鹿\",\"authorId\":20001}"));

        // The same Intent object is reused, so the second activity gets openBook's bookId as well
        // as the book extra.
        intent.putExtra("book", book);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        // commitNow replaces the default fragment at once rather than queuing the change, so the
        // variant is in place before settle runs and before callers read any view.
        detail.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_book_detail, new SNDreamBookDetailFragment()).commitNow();
        AppHost.settle();
        return detail;
    }
}
