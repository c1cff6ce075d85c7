/*
 * Simulates a tap on a push notification by handing a UMessage to the click handler that the app
 * registered with Umeng's PushAgent. It then reads the activities that were started from
 * Robolectric's record. A bookPush message must open the book it names and also launch the app's
 * entry screen.
 */
package com.solviro.reader.push;

import android.app.Application;
import android.content.Intent;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.welcome.WelcomeActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Umeng push, started with the other SDKs after consent; a tapped notification opens the screen of its type. */
@RunWith(RobolectricTestRunner.class)
public class MessagesUmengPushTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, whatever its outcome.
        MessagesAreaSteps.finish();
    }

    @Test
    public void aTappedBookPushLaunchesTheAppAndOpensTheBook() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The extra part carries the push type and the book id as the string "1002".
        UMessage message = new UMessage(new JSONObject(
                "{\"body\":{\"title\":\"新书上架\",\"text\":\"《长安旧事》完本\",\"after_open\":\"go_app\"},"
                        + "\"extra\":{\"type\":\"bookPush\",\"bookId\":\"1002\"}}"));
        // what the push SDK does when the user taps the notification
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);

        // the latest start first: the book over the launched app
        Intent book = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
        // The string id from extra must arrive as an int extra; 0 here would mean the extra was
        // missing.
        assertEquals(1002, book.getIntExtra("bookId", 0));
        Intent launch = shadowOf(app).getNextStartedActivity();
        // The welcome screen is started as well, so the app goes through its usual start-up
        // underneath the book.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
    }
}
