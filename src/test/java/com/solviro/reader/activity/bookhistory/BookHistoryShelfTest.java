/*
 * Seeds two reading records, then goes from HomeActivity's fourth tab to MineFragment and the
 * history list. The recent line must name the book read last, and the list must put that book
 * first. Tapping it must start ReadActivity at the chapter bookmarked for it.
 */
package com.solviro.reader.activity.bookhistory;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.widget.TabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Mine's "阅读记录" lists the books read, newest first, and a tap reads on at the bookmark. */
@RunWith(RobolectricTestRunner.class)
public class BookHistoryShelfTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * Each record is a minimal Book with only id and name, plus a bookmark at chapterId with a
     * third argument of 0; the 5 ms sleep keeps two calls in a row apart in time, which the
     * newest-first order asserted below depends on.
     */
    private static void read(int bookId, String name, int chapterId) throws Exception {
        Book book = new Book();
        book.setBookId(bookId);
        book.setBookName(name);
        BookHistoryService.addOrUpdateHistory(book);
        BookmarkService.updateBookmark(bookId, chapterId, 0);
        Thread.sleep(5);
    }

    @Test
    public void historyListsTheReadBooksAndATapReadsOn() throws Exception {
        read(1001, "星河长明", 100101);
        read(1004, "深海回声", 100402);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        AppHost.settle();
        Fragment mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f;
            }
        }
        assertEquals("最近阅读《深海回声》", ((TextView) mine.getView().findViewById(R.id.textView_mine_recent)).getText().toString());
        mine.getView().findViewById(R.id.mine_history).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(BookHistoryActivity.class.getName(), open.getComponent().getClassName());

        BookHistoryActivity history = Robolectric.buildActivity(BookHistoryActivity.class, open).setup().get();
        ListView list = history.findViewById(R.id.list_book_history);
        // The list is measured and laid out by hand at 1080 by 2000 so that getChildAt(0) returns
        // a row view for performItemClick.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("深海回声", ((Book) list.getAdapter().getItem(0)).getBookName());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent read = shadowOf(history).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The Intent must carry book 1004 and chapter 100402, the chapter read() bookmarked for
        // that book.
        assertEquals(1004, read.getIntExtra("bookId", 0));
        assertEquals(100402, read.getIntExtra("chapterId", 0));
    }
}
