/*
 * Robolectric tests cover the offer-wall screen, the partner-app wall and which web pages receive
 * the login cookie. Each offer test prepares the host and saves the "offer" setting before
 * building the screen. The expected labels and enabled states then follow from that value. The
 * app-wall tests start the host and let it settle so that lists loaded from the server are filled
 * before they are counted. The last test opens a partner page and the app's own sign-rule page in
 * WebActivity and compares their cookies for a sid entry.
 */
package com.solviro.reader.activity.setting.offer;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.setting.AppActivity;
import com.solviro.reader.activity.setting.AppWallActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.constant.SolviRoApi;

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
        // With this setting, walls one and two are live and wall three is marked as coming soon.
        ConfigService.saveValue("offer", "1,3");
        OfferWallsActivity offers = Robolectric.buildActivity(OfferWallsActivity.class).setup().get();
        assertEquals("积分墙一", label(offers, R.id.btn_one));
        assertEquals("积分墙二", label(offers, R.id.btn_two));
        assertEquals("积分墙三(敬请期待)", label(offers, R.id.btn_three));
        // the screen's action bar shows the up arrow, which goes back
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, offers.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Selecting android.R.id.home stands in for tapping the up arrow.
        shadowOf(offers).clickMenuItem(android.R.id.home);
        assertTrue(offers.isFinishing());
    }

    @Test
    public void anOfferWallComingSoonIsDisabled() throws Exception {
        AppHost.prepare();
        ConfigService.saveValue("offer", "1,3");
        OfferWallsActivity offers = Robolectric.buildActivity(OfferWallsActivity.class).setup().get();
        assertTrue(offers.findViewById(R.id.btn_two).isEnabled());
        // The coming-soon wall is shown but cannot be pressed.
        assertFalse(offers.findViewById(R.id.btn_three).isEnabled());
    }

    private static String label(OfferWallsActivity offers, int button) {
        // Each wall button is a layout holding its own label view, so the text is read from that
        // inner view.
        return ((TextView) offers.findViewById(button).findViewById(R.id.offer_label)).getText().toString();
    }

    @Test
    public void theAppWallListsThePartnerApps() throws Exception {
        AppHost.start();
        AppWallActivity wall = Robolectric.buildActivity(AppWallActivity.class).setup().get();
        AppHost.settle();
        ListView apps = wall.findViewById(R.id.appList);
        // The server's fixture lists two partner apps.
        assertEquals(2, apps.getAdapter().getCount());
        // a tap on an app asks, then downloads its apk and hands it to the installer
        shadowOf(apps).performItemClick(0);
        // Confirming the dialog's positive button is what starts the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = AppHost.nextStarted(wall);
        // The installer intent carries the standard Android package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aPartnerPageElsewhereGetsNoLoginCookieWhileTheAppsOwnPageDoes() throws Exception {
        AppHost.start();
        AppHost.login("13800000001", "reader123");
        AppActivity apps = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf((ListView) apps.findViewById(R.id.list)).performItemClick(0);
        Intent partner = shadowOf(apps).getNextStartedActivity();
        // The partner entry opens WebActivity with its address in the loadUrl extra.
        String url = partner.getStringExtra("loadUrl");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, partner).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        String outside = CookieManager.getInstance().getCookie(url);
        // Even after login, the outside page may have no cookie at all, or one without a sid
        // entry.
        assertTrue(url + " got " + outside, outside == null || !outside.contains("sid="));

        // the sign page's rules, a page of the app's own site
        SignIndexActivity sign = Robolectric.buildActivity(SignIndexActivity.class).setup().get();
        AppHost.settle();
        // The toolbar action on the sign page opens its rules page.
        sign.findViewById(R.id.text_toolbar_save).performClick();
        WebActivity rules = Robolectric.buildActivity(WebActivity.class, shadowOf(sign).getNextStartedActivity()).setup().get();
        assertEquals(SolviRoApi.SIGN_RULE, shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());
        String own = CookieManager.getInstance().getCookie(SolviRoApi.SIGN_RULE);
        // The app's own page must carry the session cookie.
        assertTrue(String.valueOf(own), own != null && own.contains("sid="));
    }
}
