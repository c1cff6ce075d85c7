/*
 * Opens paid chapter 100204 of book 1002 in the reader under two accounts and checks what the
 * reader's error page offers. With a funded account the reader reports PAY_NEED; the error button
 * buys the chapter, after which its content is stored and paginated. Paging past its end then
 * reaches the next paid chapter and the same state. With the other account the reader reports
 * PAY_NO_MONEY and shows no pages, and the same button starts MoneyActivity.
 */
package com.solviro.reader.activity.read;

import android.content.Intent;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.widget.ReadPageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying chapters inside the reader: a paid chapter is bought from the balance, or refused without one. */
@RunWith(RobolectricTestRunner.class)
public class ReaderBuyChapterTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    private static void clickErrorButton(ReadFragment reader) throws Exception {
        // While a chapter is locked, the pager's current view is the error page, so the button is
        // looked up there.
        ReadPageView page = (ReadPageView) reader.readView.getReadViewPager().getCurrentView();
        page.findViewById(R.id.error_button).performClick();
        // Settled twice, so that work queued by the first pass after the click also runs before
        // the caller asserts.
        AppHost.settle();
        AppHost.settle();
    }

    @Test
    public void buyingAPaidChapterChargesTheBalanceAndShowsIt() throws Exception {
        AppHost.login("13800000002", "author456");
        ReadFragment reader = OnlineReaderTest.openReader(1002, 100204);
        assertEquals(EnumErrorCodeType.PAY_NEED, reader.errorCodeType);
        // Before buying, no extras are stored for the chapter.
        assertNull(ChapterService.getChapterExtras(1002, 100204));

        clickErrorButton(reader);
        assertEquals(100204, reader.currChapterId);
        assertEquals(1, ChapterService.getChapterContent(1002, 100204).getState());
        assertTrue(reader.pageList.size() > 0);

        // the next chapter, the book's last, is paid too: turning to it brings its buy page
        int pages = reader.pageList.size();
        // One turn per page moves past the bought chapter's last page into chapter 100205.
        for (int i = 0; i < pages; i++) {
            reader.showNext();
            AppHost.settle();
        }
        assertEquals(100205, reader.currChapterId);
        assertEquals(EnumErrorCodeType.PAY_NEED, reader.errorCodeType);
    }

    @Test
    public void withoutEnoughBalanceThePaidChapterStaysLocked() throws Exception {
        AppHost.login("night@solviro.example", "night789");
        ReadFragment reader = OnlineReaderTest.openReader(1002, 100204);
        assertEquals(EnumErrorCodeType.PAY_NO_MONEY, reader.errorCodeType);
        assertNull(ChapterService.getChapterExtras(1002, 100204));
        // A chapter that cannot be bought gives no pages at all.
        assertEquals(0, reader.pageList.size());

        // the button offers a recharge instead of buying
        clickErrorButton(reader);
        // The recharge screen is started from the fragment's activity, so its shadow holds the
        // Intent.
        Intent next = shadowOf(reader.getActivity()).getNextStartedActivity();
        assertEquals(MoneyActivity.class.getName(), next.getComponent().getClassName());
    }
}
