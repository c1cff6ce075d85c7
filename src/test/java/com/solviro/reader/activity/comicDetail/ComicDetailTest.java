/*
 * Robolectric tests for the comic detail screen. They cover its header fields, collecting a comic
 * with and without a login, the chapter list with its paid-chapter markers, and the donate pop-up
 * with the donor ranking it feeds. openDetail builds ComicDetailActivity from a comicId extra, and
 * openDonate opens the pop-up from a detail already built. A test logs in through AppHost before
 * opening any screen whose outcome depends on the account. Robolectric only queues the Intents of
 * started activities, so the tests read them from the shadow and build the next screen by hand.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.view.ComicDonateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comic detail, its chapter list and donating to a comic. */
@RunWith(RobolectricTestRunner.class)
public class ComicDetailTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * Builds the activity and settles it, so data loaded at start is already in the views when the
     * caller reads them.
     */
    private static ComicDetailActivity openDetail(int comicId) throws Exception {
        ComicDetailActivity detail = Robolectric.buildActivity(ComicDetailActivity.class,
                new Intent().putExtra("comicId", comicId)).setup().get();
        AppHost.settle();
        return detail;
    }

    /**
     * Reads the text of the TextView with this id under root. If the id is missing, getText throws
     * and the test fails; if the view is another type, the cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheComicCollectsItAndStartsReading() throws Exception {
        AppHost.login("13800000001", "reader123");
        ComicDetailActivity detail = openDetail(205);
        assertEquals("剑与茶", text(detail.getWindow().getDecorView(), R.id.comic_name));
        assertEquals("青石", text(detail.getWindow().getDecorView(), R.id.comic_author));

        // While logged in, collecting shows the success toast and makes ComicService.getComic
        // return the comic. The logged-out test expects null from the same call.
        detail.findViewById(R.id.detail_like_btn).performClick();
        AppHost.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(ComicService.getComic(205));

        // The read button opens ComicReadActivity for this comic, at the chapter id the detail
        // screen picks for a first read.
        detail.findViewById(R.id.comic_read).performClick();
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComicReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(205, read.getIntExtra("comicId", 0));
        assertEquals(20501, read.getIntExtra("chapterId", 0));
    }

    @Test
    public void collectingLoggedOutAsksForALogin() throws Exception {
        // There is no login in this test, so the collect click leaves getComic(201) null and
        // starts UserLoginActivity instead.
        ComicDetailActivity detail = openDetail(201);
        detail.findViewById(R.id.detail_like_btn).performClick();
        AppHost.settle();
        assertNull(ComicService.getComic(201));
        assertEquals("com.solviro.reader.activity.setting.user.UserLoginActivity",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chapterListMarksPaidChaptersAndOpensTheReader() throws Exception {
        ComicDetailActivity detail = openDetail(201);
        detail.findViewById(R.id.comic_chapter_list).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ComicChapterActivity.class.getName(), next.getComponent().getClassName());

        // The chapter list is built from the Intent the detail queued, so it receives exactly the
        // extras the detail put in.
        ComicChapterActivity chapters = Robolectric.buildActivity(ComicChapterActivity.class, next).setup().get();
        AppHost.settle();
        ListView list = chapters.findViewById(R.id.listview);
        assertEquals(4, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for index 2, the third chapter,
        // without scrolling the list.
        View paid = list.getAdapter().getView(2, null, list);
        assertEquals("第3话 海港", text(paid, R.id.textView));
        // A paid chapter shows the VIP marker as VISIBLE. The first chapter, a free one, has the
        // marker GONE.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.img_chapter_vip).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.img_chapter_vip).getVisibility());

        // Passing position 2 and id 2 fires the list's item click for the paid row. It still
        // starts the reader, and ComicReadTest covers what a locked chapter then shows.
        list.performItemClick(paid, 2, 2);
        Intent read = shadowOf(chapters).getNextStartedActivity();
        assertEquals(ComicReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(20103, read.getIntExtra("chapterId", 0));
    }

    /**
     * Clicks donate, settles, then takes the latest PopupWindow from the application shadow. Its
     * content view must be a ComicDonateView or the cast fails.
     */
    private static ComicDonateView openDonate(ComicDetailActivity detail) throws Exception {
        detail.findViewById(R.id.detail_donate_btn).performClick();
        AppHost.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return (ComicDonateView) popup.getContentView();
    }

    /**
     * Worked example: gift1 costs 10 coins and one click on plus raises the count to two, so the
     * donor's total on the rank page reads 20.
     */
    @Test
    public void donatingTakesCoinsAndRanksTheDonor() throws Exception {
        AppHost.login("13800000001", "reader123");
        ComicDetailActivity detail = openDetail(201);
        ComicDonateView donate = openDonate(detail);
        // The pop-up's account line names the logged-in user. This also confirms the login took
        // effect before the pop-up opened.
        assertTrue(text(donate, R.id.comic_donate_account).contains("书友小林"));
        // two fish of 10 coins
        donate.findViewById(R.id.comic_donate_gift1).performClick();
        donate.findViewById(R.id.comic_donate_plus).performClick();
        donate.findViewById(R.id.comic_donate_do).performClick();
        AppHost.settle();
        // donate_result_view turns VISIBLE only after a donation succeeds. The refused case below
        // expects it to stay INVISIBLE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.donate_result_view).getVisibility());

        ComicDonateActivity rank = Robolectric.buildActivity(ComicDonateActivity.class,
                new Intent().putExtra("comicId", 201)).setup().get();
        AppHost.settle();
        ListView list = rank.findViewById(R.id.comic_donate_list);
        // Row 0 of the rank list is a ViewGroup that holds several donors as children. Child 0 is
        // the donor already at the top, and child 1 is the account that just gave 20.
        ViewGroup top = (ViewGroup) list.getAdapter().getView(0, null, list);
        assertEquals("苏晚晴", text(top.getChildAt(0), R.id.donate_item_name));
        assertEquals("书友小林", text(top.getChildAt(1), R.id.donate_item_name));
        assertEquals("20", text(top.getChildAt(1), R.id.donate_item_value));
    }

    @Test
    public void aDonationAboveTheBalanceIsRefused() throws Exception {
        // This account's balance is below a single gift1, so the donation is refused with the
        // low-balance toast and the result view keeps its INVISIBLE state.
        AppHost.login("night@solviro.example", "night789");
        ComicDetailActivity detail = openDetail(203);
        ComicDonateView donate = openDonate(detail);
        donate.findViewById(R.id.comic_donate_gift1).performClick();
        donate.findViewById(R.id.comic_donate_do).performClick();
        AppHost.settle();
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.donate_result_view).getVisibility());
    }
}
