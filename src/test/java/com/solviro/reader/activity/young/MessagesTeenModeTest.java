/*
 * Covers teen mode from end to end: the start screen turning it on, the teen home's three tabs and
 * store content, and leaving the mode from the Mine tab by entering an SMS code in a dialog. The
 * mode lives in the config_young_mode_n flag. teenHome sets that flag before building the screen,
 * and the leave tests check it afterwards. Every test logs in the same reader. The code the app
 * sends is read back from a per-number file under target/sms-outbox, so the leave button must be
 * clicked before that file is read.
 */
package com.solviro.reader.activity.young;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.TabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Turning teen mode on, the teen home (store, shelf, mine) and leaving it with an SMS check. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTeenModeTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Same account in every test; its number is also the one smsTo reads codes for.
        AppHost.login("13800000001", "reader123");
        // the bound phone, as the Mine tab stores it from /user/info
        ConfigService.saveValue("phone_number", "13800000001");
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones.
        MessagesAreaSteps.finish();
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the string.
     * Partial matches do not count, and visibility is not checked.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static YoungHomeActivity teenHome() throws Exception {
        // The flag is stored before the activity is built, so it is already in place when the
        // screen is created.
        ConfigService.saveValue("config_young_mode_n", true);
        YoungHomeActivity home = Robolectric.buildActivity(YoungHomeActivity.class).setup().get();
        // Lets the home finish loading before the caller looks at its views.
        AppHost.settle();
        return home;
    }

    /** The teen home's Mine tab: its button sends the SMS code and opens the code dialog. */
    private static Dialog askToLeave(YoungHomeActivity home) throws Exception {
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        // Settling lets the tab switch attach the Mine fragment before its view is searched.
        AppHost.settle();
        Button leave = null;
        // The fragment manager holds every tab's fragment, and only the Mine one supplies the
        // button; if none matches, leave stays null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof YoungMineFragment) {
                leave = f.getView().findViewById(R.id.btn_start_young);
            }
        }
        // The button shares its id with the start screen's button, but here its text must read as
        // the turn-off action.
        assertEquals("关闭未成年人模式", leave.getText().toString());
        // The click sends the SMS code to the bound phone and opens the code dialog, so the outbox
        // file holds the new code only after this point.
        leave.performClick();
        AppHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EditDialog && dialog.isShowing());
        return dialog;
    }

    private static void enter(Dialog dialog, String code) throws Exception {
        ((EditText) dialog.findViewById(R.id.et_input)).setText(code);
        // Submits the typed code, then settles so the check and its result reach the screen.
        dialog.findViewById(R.id.btn_commit).performClick();
        AppHost.settle();
    }

    private static String smsTo(String mobile) throws Exception {
        // Reads target/sms-outbox/<mobile> as UTF-8 and trims the surrounding whitespace, leaving
        // just the code.
        return new String(Files.readAllBytes(Paths.get("target", "sms-outbox", mobile)), StandardCharsets.UTF_8).trim();
    }

    @Test
    public void turningTeenModeOnOpensTheTeenHomeAndIsKept() throws Exception {
        YoungStartActivity start = Robolectric.buildActivity(YoungStartActivity.class).setup().get();
        ((CheckBox) start.findViewById(R.id.cb_young_module)).setChecked(true);
        // The checkbox must be ticked first. The start button then opens a confirmation dialog,
        // and its commit button turns the mode on.
        start.findViewById(R.id.btn_start_young).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(YoungHomeActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the teen home replace the whole back stack, so back
        // cannot return to the normal screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The flag is stored, which is what sends a later start to the teen home, as
        // WelcomeActivityTest checks.
        assertTrue(ConfigService.getBooleanValue("config_young_mode_n"));
    }

    @Test
    public void theTeenHomeShowsTheTeenStoreAndItsShelfAndMineTabs() throws Exception {
        YoungHomeActivity home = teenHome();
        View content = home.findViewById(R.id.layout_home_contaner);
        // the first book's row is taller than this small screen: the list starts at its top
        ((RecyclerView) content.findViewById(R.id.recyclerView_young_home)).scrollToPosition(0);
        AppHost.settle();
        // The list was scrolled to its top first, so the section title at the start of the list is
        // among the laid-out views.
        assertTrue(shows(content, "青少年精选"));
        // the shelf's books under its title, in the layout the template gives it
        assertTrue(shows(content, "长安旧事"));
        assertFalse(shows(content, "主编推荐"));

        TabView tabs = home.findViewById(R.id.tab_layout);
        // The fragment class expected for each tab index.
        Class<?>[] expected = {YoungBookStoreFragment.class, YoungBookShelfFragment.class, YoungMineFragment.class};
        // Tabs are clicked from last to first, so the final click returns to the store. After each
        // click every fragment is checked, and exactly the one matching that tab may be visible;
        // the assertion message names the fragment.
        for (int i = expected.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            AppHost.settle();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                assertEquals(f.getClass().getSimpleName(), expected[i].isInstance(f), f.isVisible());
            }
        }
    }

    @Test
    public void theTeenHomeOpensWithItsStoreTabMarked() throws Exception {
        TabView tabs = teenHome().findViewById(R.id.tab_layout);
        // The store tab is marked on open without any click.
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void theRightSmsCodeLeavesTeenMode() throws Exception {
        YoungHomeActivity home = teenHome();
        Dialog dialog = askToLeave(home);
        // The code read here is the one the leave button has just sent.
        enter(dialog, smsTo("13800000001"));

        assertFalse(ConfigService.getBooleanValue("config_young_mode_n"));
        // A right code clears the flag, starts the normal home and finishes the teen one.
        assertEquals(HomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aWrongSmsCodeKeepsTeenModeOn() throws Exception {
        YoungHomeActivity home = teenHome();
        Dialog dialog = askToLeave(home);
        String code = smsTo("13800000001");
        // Any code but the real one: if the sent code is 123456, 654321 is typed, so the entry is
        // always wrong.
        enter(dialog, code.equals("123456") ? "654321" : "123456");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(ConfigService.getBooleanValue("config_young_mode_n"));
        // No screen is started and the teen home stays open, so the user remains in teen mode.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
