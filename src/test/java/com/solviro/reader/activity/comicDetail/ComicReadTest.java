/*
 * Robolectric tests of the comic reader. They open it from the detail screen and step to the next
 * chapter, keep a paid chapter locked until it is bought, and send a reader without enough coins
 * to recharge. openReader builds ComicReadActivity from comicId and chapterId extras. A locked
 * chapter shows one placeholder row with login, buy and recharge buttons in place of pages. The
 * balance in that placeholder is parsed before and after buying, to check that exactly the price
 * was taken.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.MoneyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reading a comic, its paid chapters included. */
@RunWith(RobolectricTestRunner.class)
public class ComicReadTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * Each call builds a fresh activity, so a later call shows state such as chapters already
     * bought and the balance after a purchase.
     */
    private static ComicReadActivity openReader(int comicId, int chapterId) throws Exception {
        Intent intent = new Intent().putExtra("comicId", comicId).putExtra("chapterId", chapterId);
        ComicReadActivity reader = Robolectric.buildActivity(ComicReadActivity.class, intent).setup().get();
        AppHost.settle();
        return reader;
    }

    private static RecyclerView pages(ComicReadActivity reader) {
        return reader.findViewById(R.id.comic_read_recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The reader is built from the Intent the detail's read button queued, so the first chapter it
     * shows is the one the detail chose.
     */
    @Test
    public void theReaderShowsTheChapterFromTheDetailAndGoesOn() throws Exception {
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class,
                new Intent().putExtra("comicId", 202)).setup().get();
        AppHost.settle();
        detail.findViewById(R.id.comic_read).performClick();
        ComicReadActivity reader = Robolectric.buildActivity(ComicReadActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // three pages and the chapter's footer (likes, collect, donate)
        assertEquals(4, pages(reader).getAdapter().getItemCount());
        assertEquals("第1话 夜班", text(reader.getWindow().getDecorView(), R.id.text_chapter));

        // a tap shows the reader's bars; the bottom one goes to the next chapter
        reader.fragment.onSingleTapConfirmed(null);
        // The reader's bottom bar is shown as a PopupWindow, so the latest one on the application
        // shadow holds the next-chapter button.
        View footer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        footer.findViewById(R.id.footer_next_chapter).performClick();
        AppHost.settle();
        // The next chapter also has four adapter items, three pages and the footer, and the
        // chapter title changes to follow it.
        assertEquals(4, pages(reader).getAdapter().getItemCount());
        assertEquals("第2话 热饮", text(reader.getWindow().getDecorView(), R.id.text_chapter));
    }

    /** The coins in a placeholder's "当前余额：<coins>岩币/<shell>黑豆". */
    private static int coins(View placeholder) {
        String info = text(placeholder, R.id.comic_read_buy_info);
        // Cuts out the text between the full-width colon and the coin unit. For "当前余额：35岩币/0黑豆",
        // indexOf('：') + 1 and indexOf("岩币") leave "35". If either marker is missing, indexOf
        // returns -1 and substring or parseInt throws.
        return Integer.parseInt(info.substring(info.indexOf('：') + 1, info.indexOf("岩币")));
    }

    @Test
    public void aPaidChapterStaysLockedUntilBoughtAndBuyingTakesItsPrice() throws Exception {
        // When logged out, the placeholder offers the login button and hides the buy button.
        View locked = ComicSupport.row(pages(openReader(201, 20103)), 0);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.comic_read_buy_loginBtn).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.comic_read_buy_buyBtn).getVisibility());

        AppHost.login("13800000001", "reader123");
        ComicReadActivity reader = openReader(201, 20103);
        // When logged in, the unbought chapter still shows only its single placeholder row.
        assertEquals(1, pages(reader).getAdapter().getItemCount());
        View placeholder = ComicSupport.row(pages(reader), 0);
        assertEquals("价格：20岩币/20黑豆", text(placeholder, R.id.comic_read_buy_price));
        // The balance read here is the baseline for the check after buying.
        int before = coins(placeholder);
        placeholder.findViewById(R.id.comic_read_buy_buyBtn).performClick();
        AppHost.settle();
        // After the purchase the same adapter holds the chapter's pages plus its footer, so the
        // lock is lifted without reopening the reader.
        assertEquals(4, pages(reader).getAdapter().getItemCount());

        // Chapter 20104 is opened only to read the balance its placeholder shows, which must be
        // exactly the price of 20 below the baseline.
        View next = ComicSupport.row(pages(openReader(201, 20104)), 0);
        assertEquals(before - 20, coins(next));
    }

    @Test
    public void aReaderShortOfCoinsIsOfferedARecharge() throws Exception {
        AppHost.login("night@solviro.example", "night789");
        ComicReadActivity reader = openReader(203, 20302);
        View placeholder = ComicSupport.row(pages(reader), 0);
        // With too few coins the buy button is GONE, and the recharge button starts MoneyActivity.
        assertEquals(View.GONE, placeholder.findViewById(R.id.comic_read_buy_buyBtn).getVisibility());
        placeholder.findViewById(R.id.comic_read_buy_chargeBtn).performClick();
        assertEquals(MoneyActivity.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
    }
}
