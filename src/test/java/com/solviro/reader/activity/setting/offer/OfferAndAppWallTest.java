/*
 * Checks the offer-walls screen as shaped by the saved offer setting, and the app wall that is
 * filled from the server. The offer tests need only AppHost.prepare and the setting saved before
 * the screen is built. The app-wall test uses AppHost.start and settles before reading its list.
 */
package com.solviro.reader.activity.setting.offer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.AppWallActivity;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offer walls from the "offer" setting and the partner apps wall from the server. */
@RunWith(RobolectricTestRunner.class)
public class OfferAndAppWallTest {

    @Test
    public void theConfiguredOfferWallsAreEnabled() throws Exception {
        AppHost.prepare();
        // With this value the second wall is enabled, and the third carries the coming-soon suffix
        // and is disabled.
        ConfigService.saveValue("offer", "1,3");
        OfferWallsActivity offers = Robolectric.buildActivity(OfferWallsActivity.class).setup().get();
        assertEquals("积分墙一", label(offers, R.id.btn_one));
        assertEquals("积分墙二", label(offers, R.id.btn_two));
        assertEquals("积分墙三(敬请期待)", label(offers, R.id.btn_three));
        // the screen's action bar shows the up arrow, which goes back
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, offers.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The up arrow arrives as a menu item with id android.R.id.home, and selecting it finishes
        // the screen.
        shadowOf(offers).clickMenuItem(android.R.id.home);
        assertTrue(offers.isFinishing());
    }

    @Test
    public void anOfferWallComingSoonIsDisabled() throws Exception {
        AppHost.prepare();
        ConfigService.saveValue("offer", "1,3");
        OfferWallsActivity offers = Robolectric.buildActivity(OfferWallsActivity.class).setup().get();
        assertTrue(offers.findViewById(R.id.btn_two).isEnabled());
        assertFalse(offers.findViewById(R.id.btn_three).isEnabled());
    }

    private static String label(OfferWallsActivity offers, int button) {
        // Each wall button is a container, and its text sits in a child view with id offer_label.
        return ((TextView) offers.findViewById(button).findViewById(R.id.offer_label)).getText().toString();
    }

    @Test
    public void theAppWallListsThePartnerApps() throws Exception {
        AppHost.start();
        AppWallActivity wall = Robolectric.buildActivity(AppWallActivity.class).setup().get();
        AppHost.settle();
        ListView apps = wall.findViewById(R.id.appList);
        assertEquals(2, apps.getAdapter().getCount());
        // a tap on an app asks, then downloads its apk and hands it to the installer
        shadowOf(apps).performItemClick(0);
        // The positive button confirms the prompt the tap shows; the started intent is read only
        // after this click.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = AppHost.nextStarted(wall);
        // The APK MIME type is what routes a view intent to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
