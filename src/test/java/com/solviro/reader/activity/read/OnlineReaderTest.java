/*
 * Exercises the online reader. openReader builds ReadActivity with the extras the book detail
 * screen passes and returns its fragment, and every test starts from it. Tests turn pages with
 * showNext and settle after each turn, so chapter loads and bookmark saves finish before
 * currChapterId, pageList or the bookmark service is read. Tests with native graphics measure text
 * as drawn, so a chapter spans several pages. Footer tests call middleTap first, because the
 * chapter, vote and diamond buttons belong to the pop-up footer view.
 */
package com.solviro.reader.activity.read;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.widget.ReadPageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading an online book chapter by chapter (also by the footer's chapter buttons, under the chapter's name), the
 * place read kept as a bookmark, and a vote from the reader's footer.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineReaderTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** The Intent BookDetailFragment.toRead builds. */
    static ReadFragment openReader(int bookId, int chapterId) throws Exception {
        // A chapter id of 0 leaves the choice to the reader; the first test shows book 1001 then
        // opening on 100101.
        Intent intent = new Intent(ReaderApplication.getContext(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("bookName", "星河长明");
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        // Settled twice, so that work queued during the first pass also runs before the fragment
        // is returned.
        AppHost.settle();
        AppHost.settle();
        return activity.readFragment;
    }

    @Test
    public void firstChapterOpensAndPagingReachesTheNext() throws Exception {
        ReadFragment reader = openReader(1001, 0);
        assertEquals(100101, reader.currChapterId);
        assertTrue(reader.pageList.size() > 0);
        assertEquals("第1章 初入", reader.pageList.get(0).getList().get(0).getWlist().get(0).getContent());
        // Loading the chapter is also expected to leave it in ChapterService with state 1.
        assertEquals(1, ChapterService.getChapterContent(1001, 100101).getState());
        int pages = reader.pageList.size();
        // Turning once per page moves past the last page: with 5 pages, 4 turns reach the last
        // page and the fifth opens the next chapter.
        for (int i = 0; i < pages; i++) {
            reader.showNext();
            AppHost.settle();
        }
        assertEquals(100102, reader.currChapterId);
    }

    @Test
    public void thePlaceReadIsKeptAndTheReaderReopensThere() throws Exception {
        ReadFragment reader = openReader(1004, 0);
        int pages = reader.pageList.size();
        for (int i = 0; i < pages; i++) {
            reader.showNext();
            AppHost.settle();
        }
        // Paging into the next chapter saves a bookmark with that chapter's id, which the reopen
        // below reads back.
        assertEquals(100402, BookmarkService.getBookmark(1004).getChapterId());

        // BookDetailFragment's "阅读" passes the bookmark's chapter
        ReadFragment again = openReader(1004, BookmarkService.getBookmark(1004).getChapterId());
        assertEquals(100402, again.currChapterId);
    }

    /**
     * Returns the first word of the first line on the current page, which is the chapter heading
     * on a chapter's first page.
     */
    private static String shownTitle(ReadFragment reader) {
        return reader.getCurrentPage().getList().get(0).getWlist().get(0).getContent();
    }

    /** Text measured as drawn, here and below, so that a chapter runs over several pages. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFootersChapterButtonsOpenTheNextAndThePreviousChapter() throws Exception {
        ReadFragment reader = openReader(1001, 0);
        reader.middleTap();
        View footer = reader.readView.getPopFooterView();
        AppHost.tap(footer.findViewById(R.id.footer_next_chapter));
        AppHost.settle();
        assertEquals(100102, reader.currChapterId);
        assertEquals("第2章 风起", shownTitle(reader));

        // from the chapter's second page (the first turn closes the footer)
        reader.showNext();
        reader.showNext();
        AppHost.settle();
        // Index 1 confirms the second turn happened, so the button below acts from a page other
        // than the first.
        assertEquals(1, reader.readView.getCurrentIndex());
        reader.middleTap();
        // From the middle of chapter 100102, the previous-chapter button goes to chapter 100101
        // and shows its heading, instead of going back to page 0 of the current chapter.
        AppHost.tap(footer.findViewById(R.id.footer_pre_chapter));
        AppHost.settle();
        assertEquals(100101, reader.currChapterId);
        assertEquals("第1章 初入", shownTitle(reader));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFooterAndThePageHeaderNameTheChapterRead() throws Exception {
        ReadFragment reader = openReader(1001, 0);
        reader.showNext();
        AppHost.settle();
        // The header is the name text of the pager's current view, cast to ReadPageView.
        TextView header = ((ReadPageView) reader.readView.getReadViewPager().getCurrentView()).getNameText();
        assertEquals("第1章 初入", header.getText().toString());
        reader.middleTap();
        assertEquals("第1章 初入", ((TextView) reader.readView.getPopFooterView().findViewById(R.id.footer_chapter_name)).getText().toString());

        // on the chapter's last page a drag toward the next chapter, let go, draws that chapter's first page
        reader.showNext();
        while (reader.readView.getCurrentIndex() < reader.pageList.size() - 1) {
            reader.showNext();
            AppHost.settle();
        }
        // A 100 pixel drag to the left, from x 400 to 300. Afterwards currChapterId must still be
        // 100101, and one step back must put this chapter's name in the header again.
        reader.readView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 500, 0));
        reader.readView.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 300, 500, 0));
        reader.readView.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 300, 500, 0));
        AppHost.settle();
        assertEquals(100101, reader.currChapterId);
        reader.showPrev();
        AppHost.settle();
        header = ((ReadPageView) reader.readView.getReadViewPager().getCurrentView()).getNameText();
        assertEquals("第1章 初入", header.getText().toString());
    }

    /** A drag to the right brings the previous page in from the left edge, as far as the finger went. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDragTowardThePreviousPageBringsItInUnderTheFinger() throws Exception {
        ReadFragment reader = openReader(1001, 0);
        reader.showNext();
        AppHost.settle();
        assertEquals(1, reader.readView.getCurrentIndex());
        // A 60 pixel drag to the right, from x 100 to 160. The previous page's right edge must
        // follow the finger: with a width of 1080 its left is 60 - 1080 = -1020.
        reader.readView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        reader.readView.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 160, 500, 0));
        // Runs the layout posted by the move before the unused view's position is read.
        shadowOf(Looper.getMainLooper()).idle();
        View previous = reader.readView.getReadViewPager().getUnUseView();
        assertEquals(60 - previous.getWidth(), previous.getLeft());
    }

    @Test
    public void aVoteFromTheFooterIsThankedOrRefusedInTheServersWords() throws Exception {
        AppHost.login("night@solviro.example", "night789");
        ReadFragment reader = openReader(1009, 0);
        reader.middleTap();
        View footer = reader.readView.getPopFooterView();
        AppHost.tap(footer.findViewById(R.id.footer_vote));
        // the reader holds one diamond ticket
        AppHost.tap(footer.findViewById(R.id.footer_diamond));
        AppHost.settle();
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        // A second diamond vote after the single ticket was spent; the toast shows the server's
        // refusal text.
        AppHost.tap(footer.findViewById(R.id.footer_diamond));
        AppHost.settle();
        assertEquals("您的钻石票不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBookmarkOnAChaptersEndPageReachesTheServer() throws Exception {
        AppHost.login("13800000001", "reader123");
        // Opens directly at chapter 100102 and walks to its last page, so the bookmark is saved
        // there.
        ReadFragment reader = openReader(1001, 100102);
        while (reader.readView.getCurrentIndex() < reader.pageList.size() - 1) {
            reader.showNext();
            AppHost.settle();
        }
        // the chapter's last page begins below its text, with the spacer before the comment entry
        ReadFragment again = openReader(1001, BookmarkService.getBookmark(1001).getChapterId());
        // Reopening at the bookmark's chapter must start a sync; its get result is parsed as JSON
        // and must report success for chapter 100102.
        assertNotNull("no bookmark sync asked", again.bookMarkSyncTread);
        JSONObject reply = new JSONObject(again.bookMarkSyncTread.get());
        assertTrue(reply.toString(), reply.getBoolean("result"));
        assertEquals(100102, reply.getJSONObject("data").getInt("chapterId"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void turningAPageOfAChapterOpenedAtItsStartSyncsThePlace() throws Exception {
        AppHost.login("13800000001", "reader123");
        ReadFragment reader = openReader(1001, 100101);
        // The chapter must span more than one page, so that showNext turns within it and the
        // synced chapter stays 100101.
        assertTrue(reader.pageList.size() > 1);
        reader.showNext();
        AppHost.settle();
        assertNotNull("no bookmark sync asked", reader.bookMarkSyncTread);
        JSONObject reply = new JSONObject(reader.bookMarkSyncTread.get());
        assertTrue(reply.toString(), reply.getBoolean("result"));
        assertEquals(100101, reply.getJSONObject("data").getInt("chapterId"));
    }
}
