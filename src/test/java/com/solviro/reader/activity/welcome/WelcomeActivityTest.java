/*
 * Exercises the welcome screen from the state AppHost.prepare leaves, with no privacy consent
 * stored. StubServer is started first so the screen's requests are answered. The consent dialog
 * shown on creation decides the outcome. Cancelling finishes the screen with no consent stored and
 * no SDK started. Agreeing stores consent, starts the SDKs and lets the screen route on, which the
 * tests observe by polling for the next started activity.
 */
package com.solviro.reader.activity.welcome;

import android.app.Dialog;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.young.YoungHomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.dialog.PrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Privacy consent on the first start, and the welcome screen (/version, routing to home). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
    }

    @Test
    public void firstStartAsksConsentAndCancelEndsTheApp() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog appears during setup() without any click, so it is picked up as the latest
        // dialog Robolectric recorded.
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());

        dialog.findViewById(R.id.dialog_btn_cancel_msg).performClick();
        assertTrue(welcome.isFinishing());
        assertFalse(ReaderApplication.getInstance().hasAgreePrivacy());
        // ImageLoader serves as the sign of SDK start-up: it stays uninitialised when consent is
        // refused.
        assertFalse(ImageLoader.getInstance().isInited());
    }

    @Test
    public void agreeingStoresConsentStartsSdksFetchesVersionAndOpensHome() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure_msg).performClick();
        assertTrue(ReaderApplication.getInstance().hasAgreePrivacy());
        assertTrue(ImageLoader.getInstance().isInited());

        Intent next = waitForNextScreen(welcome);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The /version reply is kept as raw JSON text under new_version, so a substring check on
        // versionCode shows it was fetched and saved.
        assertTrue(ConfigService.getStringValue("new_version").contains("\"versionCode\":154"));
    }

    @Test
    public void teenModeOpensTheTeenHome() throws Exception {
        // With the first start marked done, the screen routes without a dialog click, and the
        // young-mode flag sends it to the teen home.
        ConfigService.saveValue("config_is_first_start", false);
        ConfigService.saveValue("config_young_mode_n", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(YoungHomeActivity.class.getName(), waitForNextScreen(welcome).getComponent().getClassName());
    }

    /**
     * Routing happens after asynchronous work, so this settles the app up to 8 times and checks
     * for a started activity after each round; it returns null if nothing was started by then.
     */
    private static Intent waitForNextScreen(WelcomeActivity welcome) throws Exception {
        Intent next = null;
        for (int i = 0; i < 8 && next == null; i++) {
            AppHost.settle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        return next;
    }
}
