/*
 * Resets what the app keeps per process, so each Robolectric test starts from scratch, and gives
 * tests timed helpers. prepare clears the image loaders, the database helper, FileProvider's root
 * cache and ButterKnife's click switch. start adds the local server and the post-consent SDK start
 * on top of prepare. settle is the basic wait: real sleeps let network replies arrive while the
 * paused main looper is advanced; nextStarted, tryLogin and AccountSteps build on it. tap asserts
 * that a control can be seen and shows something before clicking it.
 */
package com.solviro.reader;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.dao.DBHelper;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a device gives the app and Robolectric leaves out. */
public final class AppHost {
    private AppHost() {
    }

    /**
     * Each test is a fresh process: the image SDKs, which the app starts once per process, start anew. Fresco's
     * SoLoader reads the native library folder, which Robolectric leaves null.
     */
    public static Application prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives Fresco's SoLoader a real folder. This is set in prepare, before start brings the
        // SDKs up.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        // Shuts down only what an earlier test left initialised, so the first test of a JVM skips
        // these steps.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
        }
        // Picasso keeps its instance in a private static field. Setting it to null through
        // reflection makes the next use build a new instance for this test's application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // the app keeps its database helper for the process: a fresh install opens its own database
        Field database = DBHelper.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        // FileProvider keeps each authority's roots for the process: a new process reads them from its own files dir
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // ButterKnife ignores clicks until the main looper runs what re-enables them; a new process starts enabled
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        return app;
    }

    /** A start after the user agreed to the privacy notice: the server stand-in runs and the SDKs are up. */
    public static Application start() throws Exception {
        // The server comes up first, so any request the app makes during or after setup finds it.
        StubServer.start();
        Application app = prepare();
        // Marks the first start as done before the SDKs start, so screens opened later take the
        // path of a user who already agreed.
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
        return app;
    }

    /** Logs in through the login screen with a test account, as a person does; the screen closes on success. */
    public static void login(String account, String password) throws Exception {
        // The message names the account. A screen that is still open after the click's wait counts
        // as a failed login.
        assertTrue("login failed for " + account, tryLogin(account, password).isFinishing());
    }

    /** Taps login on the login screen with an account (phone or e-mail) and password; returns the screen. */
    public static UserLoginActivity tryLogin(String account, String password) throws Exception {
        // setup() brings the screen to resumed. The click then waits for a toast or for the screen
        // to close.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        AccountSteps.click(login, R.id.tv_login_submit);
        return login;
    }

    /** The next screen the activity starts, waiting for replies and downloads up to about ten seconds; or null. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent next = null;
        // Settles before each check, so the earliest answer comes after one settle. Each
        // getNextStartedActivity call takes one started intent, the latest first.
        for (int i = 0; i < 10 && next == null; i++) {
            settle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Lets replies from the server stand-in arrive and the main looper run what they post, for about a second. */
    public static void settle() throws InterruptedException {
        // Each round sleeps 300 ms for replies arriving on other threads, then runs 400 ms of
        // main-looper time so that due posts and timers run. A call takes about 0.9 s of wall time
        // and 1.2 s of looper time.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
    }

    /**
     * Taps a control as a person does: after the frame is laid out it must be shown, with a size, inside its window,
     * and show words (a TextView) or art (an ImageView).
     */
    public static void tap(View control) {
        // Idles first so pending layout runs and sizes and positions are current.
        shadowOf(Looper.getMainLooper()).idle();
        Rect r = new Rect();
        View window = control.getRootView();
        // The global visible rect must overlap the root view's bounds. In a 720x1280 window, a
        // rect whose top is 1300 fails.
        boolean onScreen = control.isShown() && control.getWidth() > 0 && control.getHeight() > 0 && control.getGlobalVisibleRect(r)
                && r.left < window.getWidth() && r.right > 0 && r.top < window.getHeight() && r.bottom > 0;
        // Text views, buttons included, need non-empty text, and image views need a drawable; any
        // other view passes this check.
        boolean shows = control instanceof TextView ? ((TextView) control).getText().length() > 0
                : !(control instanceof ImageView) || ((ImageView) control).getDrawable() != null;
        // The message names the control by its resource id, or by toString when it has none.
        String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
        assertTrue(name + " on the screen at " + r.toShortString()
                + " " + control.getWidth() + "x" + control.getHeight(), onScreen && shows);
        control.performClick();
    }
}
