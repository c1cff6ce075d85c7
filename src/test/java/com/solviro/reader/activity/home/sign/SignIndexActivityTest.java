/*
 * Exercises the sign page as one logged-in account whose server state carries across tests, which
 * is why signedToday signs in only when the page still offers to. openSignPage builds the page and
 * settles its replies. startNext turns the intent queued by the last click into a running
 * activity; this is how each test follows the page's links to the gifts, the book lists, the
 * lottery and the mall. One test checks that closing a list screen before its reply arrives sends
 * nothing to RxJava's error handler.
 */
package com.solviro.reader.activity.home.sign;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.mvp.presenter.GetSignInfoPresenter;
import com.solviro.reader.view.ConfirmDialog;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daily sign-in (once a day), streak gifts, selected free book lists, the lottery and the coin mall, from the sign
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class SignIndexActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Every test logs in as the same account, so an earlier test may already have set today's
        // sign-in.
        AppHost.login("13800000004", "morning456");
    }

    private static SignIndexActivity openSignPage() throws Exception {
        SignIndexActivity sign = Robolectric.buildActivity(SignIndexActivity.class).setup().get();
        // Settling lets the page's requests answer before the tests read its views.
        AppHost.settle();
        return sign;
    }

    /** The sign page, signed in for today (signing now if an earlier test has not). */
    private static SignIndexActivity signedToday() throws Exception {
        SignIndexActivity sign = openSignPage();
        TextView signNow = sign.findViewById(R.id.tv_sign_now);
        // The button shows the sign-now text only while today is unsigned; either way it must then
        // read as the calendar text.
        if ("立即签到".contentEquals(signNow.getText())) {
            sign.findViewById(R.id.ll_sign).performClick();
            AppHost.settle();
        }
        assertEquals("签到日历", signNow.getText().toString());
        return sign;
    }

    private static Activity startNext(Activity from) throws Exception {
        // Takes the next queued intent off the queue, so each click pairs with one call; the class
        // named in the intent's component is built and set up as its own activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        AppHost.settle();
        return activity;
    }

    @Test
    public void signingInTodayTurnsTheButtonIntoTheCalendar() throws Exception {
        signedToday();
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        SignIndexActivity page = signedToday();
        // the page's own presenter, asked to sign again (a page that has not yet learnt today is signed)
        GetSignInfoPresenter presenter = new GetSignInfoPresenter();
        presenter.attachView(page);
        presenter.clickSign();
        AppHost.settle();
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstDayGiftIsClaimedFromTheGiftList() throws Exception {
        SignIndexActivity sign = signedToday();
        sign.findViewById(R.id.tv_gift_more).performClick();
        Activity gifts = startNext(sign);
        RecyclerView list = gifts.findViewById(R.id.rv_sign_gifts);
        // Measuring and laying out the list by hand gives it a size, so it creates the row views
        // that the test clicks.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.tv_receive).performClick();
        AppHost.settle();
        // Claiming the first-day gift must open a ConfirmDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }

    @Test
    public void aSelectedBookListOpensWithItsBooks() throws Exception {
        SignIndexActivity sign = openSignPage();
        sign.findViewById(R.id.tv_selected_books_more).performClick();
        Activity more = startNext(sign);
        RecyclerView lists = more.findViewById(R.id.rv_selected_books);
        lists.measure(0, 0);
        lists.layout(0, 0, 1080, 1920);
        lists.getChildAt(0).performClick();
        AppHost.settle();
        // peek leaves the intent queued for startNext below. The chosen list must have the id
        // female_free, and its detail screen must show as many books as the list holds.
        ShelfListBean chosen = (ShelfListBean) shadowOf(more).peekNextStartedActivity().getSerializableExtra("shelfListBean");
        assertEquals("female_free", chosen.getId());
        RecyclerView books = ((BookListDetailActivity) startNext(more)).findViewById(R.id.recycler_view_booklist_detail);
        assertEquals(chosen.getList().size(), ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData().size());
    }

    @Test
    public void closingTheSelectedBookListsBeforeTheirFirstPageArrivesIsQuiet() throws Exception {
        SignIndexActivity sign = openSignPage();
        sign.findViewById(R.id.tv_selected_books_more).performClick();
        // a reply's handler that throws reaches RxJava's error handler, which on a device ends the app
        List<Throwable> crashes = new ArrayList<>();
        // Errors that RxJava would hand to its global handler are collected here instead; the
        // reset in finally gives later tests the default handler back.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // opened and closed before the main looper runs again, so the first page's reply is still on its way
            ActivityController<MoreSelectedBooksActivity> more = Robolectric.buildActivity(MoreSelectedBooksActivity.class,
                    shadowOf(sign).getNextStartedActivity()).create().start().resume();
            assertEquals(View.VISIBLE, more.get().findViewById(R.id.loading_view).getVisibility());
            more.pause().stop().destroy();
            // Settling delivers the pending reply to the destroyed screen, and no error may reach
            // the handler.
            AppHost.settle();
            assertTrue(crashes.toString(), crashes.isEmpty());
            assertTrue(more.get().isDestroyed());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void theTurntableAndTheMallOpenTheirWebPages() throws Exception {
        SignIndexActivity sign = openSignPage();
        // Each button opens a web page: the lottery activity and the mall screen must each have
        // loaded their own fixed address.
        sign.findViewById(R.id.tv_turntable).performClick();
        Activity lottery = startNext(sign);
        assertEquals(LotteryActivity.class, lottery.getClass());
        WebView page = lottery.findViewById(R.id.web_view);
        assertEquals("https://apk1.solviro.example/android/2/festival/lottery", shadowOf(page).getLastLoadedUrl());

        sign.findViewById(R.id.tv_shop_area).performClick();
        Activity mall = startNext(sign);
        assertEquals("https://apk1.solviro.example/page/ticket_exchange",
                shadowOf((WebView) mall.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
