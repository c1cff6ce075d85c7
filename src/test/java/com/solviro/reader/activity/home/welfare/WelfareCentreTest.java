/*
 * Exercises the welfare features on top of AppHost.start. It checks the novice task offer on the
 * home screen, the WelfareFragment's notice before and after a pull-to-refresh, and the invite
 * entry on the Mine tab. Home-screen tests log in, build HomeActivity and call AppHost.settle
 * after each step before reading views. The refresh test swaps in its own RxJava error handler for
 * its duration and restores the default in finally.
 */
package com.solviro.reader.activity.home.welfare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.widget.TabView;
import com.solviro.reader.widget.dialog.NoviceTaskDialog;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Novice tasks on the store tab, the welfare centre page and inviting friends from the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareCentreTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /**
     * This one account is shared by every test that needs a logged-in user.
     */
    private static void logIn() throws Exception {
        AppHost.login("13800000002", "author456");
    }

    @Test
    public void theStoreTabOffersTheFirstNoviceTask() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        // the device's first look pops the task up; later ones show its entry on the store tab
        boolean offered = home.findViewById(R.id.iv_level_one).getVisibility() == View.VISIBLE;
        // Either form of the offer counts: the entry icon being visible, or any shown dialog being
        // a NoviceTaskDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            offered |= dialog instanceof NoviceTaskDialog;
        }
        assertTrue(offered);
    }

    @Test
    public void theWelfareCentreShowsTheServersNotice() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment welfare = new WelfareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, welfare).commitNow();
        AppHost.settle();
        // The notice is read only after settle, because it must match the text from the reply.
        TextView notice = welfare.getView().findViewById(R.id.tv_message);
        assertEquals("每日签到领黑豆，连签更有大礼包", notice.getText().toString());
    }

    @Test
    public void aPullToRefreshLoadsTheWelfareCentreAgain() throws Exception {
        // a reply's handler that throws reaches RxJava's error handler, which on a device ends the app
        List<Throwable> crashes = new ArrayList<>();
        // Errors are collected instead of thrown, so a failing handler appears in the assertion
        // message below rather than escaping.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            WelfareFragment welfare = new WelfareFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, welfare).commitNow();
            AppHost.settle();
            // onRefresh is called directly with a null argument. The second load must neither
            // report an error nor change the notice text.
            welfare.onRefresh(null);
            AppHost.settle();
            assertTrue(crashes.toString(), crashes.isEmpty());
            TextView notice = welfare.getView().findViewById(R.id.tv_message);
            assertEquals("每日签到领黑豆，连签更有大礼包", notice.getText().toString());
        } finally {
            // Restores RxJava's default handlers even if an assertion failed, so the collecting
            // handler does not leak into later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void inviteOpensTheInvitationPageWithTheUsersShareLink() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        AppHost.settle();
        home.findViewById(R.id.mine_invite).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), next.getComponent().getClassName());
        // replaceAll cuts off the value of name, so only host, path and extCode are compared.
        // extCode is 10002 in upper-case hex: 10002 = 2·4096 + 7·256 + 1·16 + 2, giving 2712.
        assertEquals("https://apk1.solviro.example/page/invite/share?extCode=" + Integer.toHexString(10002).toUpperCase()
                + "&name=", next.getStringExtra("shareUrl").replaceAll("name=.*", "name="));
        // The started Intent is replayed to build LotteryActivity. The URL its WebView loads last
        // is /page/invite, which differs from the shareUrl extra.
        Activity page = Robolectric.buildActivity(LotteryActivity.class, next).setup().get();
        assertEquals("https://apk1.solviro.example/page/invite",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
