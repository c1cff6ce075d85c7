/*
 * Robolectric tests of HomeActivity. They cover switching between its four tabs and their colours,
 * the update dialog built from a version JSON, the once-a-day home pop-up, opening a text file
 * through ACTION_VIEW, and the Mine tab for a logged-in user. setUp marks the app as past its
 * first start and brings up the third-party SDKs before any test builds the activity. openHome
 * builds and settles the activity. shown returns the visible fragment, which is how each tab
 * switch is checked.
 */
package com.solviro.reader.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.bookstorenew.BookStoreFragmentNew;
import com.solviro.reader.activity.home.discover.DiscoverFragment;
import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.activity.home.views.HomeShelfDialog;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.TabView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home with its tabs, the update check, the home pop-up, "open with" and the Mine tab's summary. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        // a start after the user agreed on an earlier one: the SDKs are up
        ConfigService.saveValue("config_is_first_start", false);
        // The first-start flag is saved as false before initThirdPartySdkAfterPrivacy is called,
        // which matches a start after the user has already agreed.
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
    }

    private static HomeActivity openHome(Intent intent) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        AppHost.settle();
        return home;
    }

    /**
     * Returns the first visible fragment in the support manager, or null if none is visible. The
     * tab checks assume only one is visible at a time.
     */
    private static Fragment shown(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchBetweenStoreShelfDiscoverAndMine() throws Exception {
        HomeActivity home = openHome(null);
        assertTrue(shown(home) instanceof BookStoreFragmentNew);
        TabView tabs = home.findViewById(R.id.tab_layout);
        Class<?>[] expected = {BookStoreFragmentNew.class, ShelfFragment.class, DiscoverFragment.class, MineFragment.class};
        // The tabs are clicked from last to first, so every click leaves the current tab, and the
        // store tab, already shown at start, is reached by a click as well.
        for (int i = expected.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            AppHost.settle();
            assertTrue("tab " + i, expected[i].isInstance(shown(home)));
        }
    }

    @Test
    public void theOpenTabShowsItsColourAndTheOthersDont() throws Exception {
        HomeActivity home = openHome(null);
        TabView tabs = home.findViewById(R.id.tab_layout);
        // The colour tab 0 has while it is open serves as the reference colour for an open tab.
        int open = words(tabs, 0).getCurrentTextColor();
        // Tab 1 must be shown and have a width before it is clicked, so the click lands on a
        // laid-out view.
        assertTrue(tabs.getChildAt(1).isShown() && tabs.getChildAt(1).getWidth() > 0);
        tabs.getChildAt(1).performClick();
        AppHost.settle();
        assertEquals(open, words(tabs, 1).getCurrentTextColor());
        // Each closed tab must have a colour different from the open one.
        for (int i : new int[] {0, 2, 3}) {
            assertNotEquals(open, words(tabs, i).getCurrentTextColor());
        }
    }

    /**
     * A tab's label is its first child. The cast fails if that child is not a TextView.
     */
    private static TextView words(TabView tabs, int tab) {
        return (TextView) ((ViewGroup) tabs.getChildAt(tab)).getChildAt(0);
    }

    @Test
    public void newerVersionOffersUpdateAndVersionBelowLowestForcesIt() throws Exception {
        HomeActivity home = openHome(null);
        // reset clears the dialogs of earlier steps, so getLatestAlertDialog returns only the one
        // the next call opens.
        ShadowAlertDialog.reset();
        // versionCode 160 with lowestVersionCode 100 offers an optional update. Each semicolon in
        // message becomes a line break, so "a;b" shows as "a\nb\n", and the dialog can be
        // cancelled.
        home.openUpdateDialog(new JSONObject("{\"versionCode\":160,\"lowestVersionCode\":100,\"message\":\"a;b\","
                + "\"apkUrl\":\"https://apk1.solviro.example/download/solviro-reader-4.3.4.apk\"}"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("a\nb\n", shadowOf(offer).getMessage().toString());
        assertTrue(shadowOf(offer).isCancelable());
        // "现在更新", then the mobile network's confirmation: the apk is downloaded and handed to the installer
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // The second positive button confirms the download on a mobile network. The next started
        // Intent then carries the apk MIME type for the installer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = AppHost.nextStarted(home);
        assertEquals("application/vnd.android.package-archive", install.getType());

        ShadowAlertDialog.reset();
        // Raising lowestVersionCode to 155 switches to the forced dialog, which has a fixed
        // message and cannot be cancelled. Together with the call below, where 154 opens nothing,
        // this places the running version between the two values.
        home.openUpdateDialog(new JSONObject("{\"versionCode\":160,\"lowestVersionCode\":155,\"apkUrl\":\"x\"}"));
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前版本已不可用，请升级新版本。\n", shadowOf(forced).getMessage().toString());
        assertFalse(shadowOf(forced).isCancelable());

        ShadowAlertDialog.reset();
        // A versionCode of 154 is not treated as newer, so no dialog opens and the latest dialog
        // stays null after the reset.
        home.openUpdateDialog(new JSONObject("{\"versionCode\":154,\"lowestVersionCode\":100}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void homePopUpShowsAtMostOnceADay() throws Exception {
        openHome(null);
        // Home is opened twice on the same day, and the count of HomeShelfDialog stays at one.
        assertEquals(1, popUps());
        openHome(null);
        assertEquals(1, popUps());
    }

    private static int popUps() {
        int count = 0;
        // Counts the HomeShelfDialog instances among all dialogs shown so far in the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HomeShelfDialog) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aTextFileOpensInTheLocalReader() throws Exception {
        Uri file = Uri.parse("file:///sdcard/Download/story.txt");
        // An ACTION_VIEW Intent for a text/plain file makes home start LocalReadActivity, passing
        // the file's URI unchanged as the bookUri extra.
        HomeActivity home = openHome(new Intent(Intent.ACTION_VIEW).setDataAndType(file, "text/plain"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LocalReadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(file.toString(), next.getStringExtra("bookUri"));
    }

    @Test
    public void mineTabShowsTheLoggedInUser() throws Exception {
        AppHost.login("13800000001", "reader123");

        HomeActivity home = openHome(null);
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        AppHost.settle();
        // Tab 3 is Mine. Its user name view shows the nickname of the account logged in before
        // home was built.
        TextView name = shown(home).getView().findViewById(R.id.mine_user_name);
        assertEquals("书友小林", name.getText().toString());
        assertNotSame(0, ConfigService.getIntValue("userId"));
    }

    @Test
    public void theExchangeCommandEntryComesBackWhenTheUserLogsInAgain() throws Exception {
        AppHost.login("13800000001", "reader123");
        // The controller is kept so the same activity can be paused and resumed after the logout
        // and the login that follow.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        AppHost.settle();
        // The exchange view is found once and checked again after each resume, so the same view
        // instance must be toggled in place.
        View exchange = shown(home).getView().findViewById(R.id.mine_exchange_command);
        assertEquals(View.VISIBLE, exchange.getVisibility());

        // After logout, a pause and resume hide the exchange entry. A new login followed by
        // another pause and resume shows it again.
        ReaderApplication.getInstance().logout();
        controller.pause().resume();
        AppHost.settle();
        assertEquals(View.GONE, exchange.getVisibility());

        AppHost.login("13800000001", "reader123");
        controller.pause().resume();
        AppHost.settle();
        assertEquals(View.VISIBLE, exchange.getVisibility());
    }
}
