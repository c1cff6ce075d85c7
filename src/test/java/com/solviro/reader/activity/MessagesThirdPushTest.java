/*
 * Checks how a vendor-channel push is routed. ThirdPushActivity, started with the message JSON as
 * its data, must be exported, start the home screen and then the page the message's type names,
 * and finish itself.
 */
package com.solviro.reader.activity;

import android.content.Intent;
import android.net.Uri;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A JPush notification opened through a vendor channel lands on ThirdPushActivity and is routed by its type. */
@RunWith(RobolectricTestRunner.class)
public class MessagesThirdPushTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts as after consent, with the local server up.
        AppHost.start();
    }

    @After
    public void tearDown() {
        // Drains the main looper so ButterKnife's shared click switch is on for the next test.
        MessagesAreaSteps.finish();
    }

    @Test
    public void anActivityPushOpensHomeThenItsPage() throws Exception {
        // the Huawei channel hands the message over as the intent's data
        String message = "{\"msg_id\":\"58546\",\"rom_type\":2,\"n_title\":\"元旦抽奖\",\"n_content\":\"签到抽好礼\","
                + "\"n_extras\":{\"type\":\"lotteryPush\",\"url\":\"apk1.solviro.example/android/2/festival/lottery\"}}";
        // The whole JSON is parsed as the intent's data URI. Its n_extras carry the type and url
        // that the routing uses.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
        ThirdPushActivity push = Robolectric.buildActivity(ThirdPushActivity.class, intent).setup().get();
        // the vendor channels start it from outside the app
        assertTrue(push.getPackageManager().getActivityInfo(push.getComponentName(), 0).exported);

        // the latest start first: the page over the home screen
        Intent page = shadowOf(push).getNextStartedActivity();
        // Each getNextStartedActivity call takes one started intent, the latest first, so the page
        // comes out before the home screen that was started earlier.
        assertEquals(LotteryActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://apk1.solviro.example/android/2/festival/lottery", page.getStringExtra("loadUrl"));
        assertEquals("元旦抽奖", page.getStringExtra("titleName"));
        assertEquals(HomeActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        assertTrue(push.isFinishing());
    }
}
