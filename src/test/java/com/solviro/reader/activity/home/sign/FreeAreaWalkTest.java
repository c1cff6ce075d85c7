/*
 * Walks from the sign page to the free area as a user would: tapping tv_free_area records an
 * intent, which is then built into FreeAreaActivity. The test checks that the toolbar title is set
 * and that a visible LimitFreeFragment sits in fragment_container, so the list is actually shown
 * and not only added.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.free.LimitFreeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free area, opened from the sign page as a user does, lays out with its title and the limited-free list. */
@RunWith(RobolectricTestRunner.class)
public class FreeAreaWalkTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void theFreeAreaOpensFromTheSignPage() throws Exception {
        SignIndexActivity sign = Robolectric.buildActivity(SignIndexActivity.class).setup().get();
        AppHost.settle();
        sign.findViewById(R.id.tv_free_area).performClick();
        Intent next = shadowOf(sign).getNextStartedActivity();
        // Building the activity from the recorded intent gives it whatever extras the sign page
        // set.
        FreeAreaActivity free = Robolectric.buildActivity(FreeAreaActivity.class, next).setup().get();
        AppHost.settle();
        assertEquals("免费专区", ((TextView) free.findViewById(R.id.text_toolbar_title)).getText().toString());
        Fragment list = free.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Fragment.isVisible is true only once the fragment is added, has its view attached and is
        // not hidden.
        assertTrue(list instanceof LimitFreeFragment && list.isVisible());
    }
}
