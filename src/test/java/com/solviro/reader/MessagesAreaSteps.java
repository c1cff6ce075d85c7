/*
 * Gives the messages-area tests a way into the home screen's Mine tab and a teardown step. The
 * teardown drains the main looper so that ButterKnife's shared click switch is back on for the
 * next test.
 */
package com.solviro.reader;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.widget.TabView;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Steps the tests of the messages, settings, teen-mode, push and share area share: the user's way in. */
public final class MessagesAreaSteps {
    private MessagesAreaSteps() {
    }

    /**
     * Runs what the test's last clicks posted: ButterKnife's click listeners take no click until a posted runnable
     * enables them again, and that switch is shared by every test of the JVM.
     */
    public static void finish() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home screen on its Mine tab and returns that tab's fragment. */
    public static Fragment openMine() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Child 3 is the fourth tab of the bar. The settles before and after the click let the
        // home screen load and the tab switch finish.
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        AppHost.settle();
        // Returns the first fragment that is visible after the switch and fails the test if none
        // is.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        throw new AssertionError("no tab shown");
    }
}
