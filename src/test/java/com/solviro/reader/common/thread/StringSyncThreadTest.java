/*
 * Runs StringSyncThread against the server started once for the whole class. It checks that a GET
 * to /version comes back to the caller's Handler, with the request code in what and the JSON body
 * in obj.
 */
package com.solviro.reader.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solviro.reader.StubServer;
import com.solviro.reader.dic.EnumMethodType;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's request thread reaches the server stand-in at the app's own https address and hands the reply to its Handler. */
@RunWith(RobolectricTestRunner.class)
public class StringSyncThreadTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void getVersionReachesServerAndReturnsReplyToHandler() throws Exception {
        final Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message, because the Looper recycles the original
                // once handleMessage returns.
                reply[0] = Message.obtain(msg);
            }
        };
        // The request code 7 must come back unchanged as the reply's what.
        new StringSyncThread(handler, "/version", 7).execute(EnumMethodType.GET);
        // The request runs on another thread while Robolectric's main Looper is paused. Each round
        // sleeps for real time, then advances the Looper clock to deliver any posted reply. It
        // gives up after 100 rounds, about 10 seconds.
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(7, reply[0].what);
        JSONObject version = new JSONObject((String) reply[0].obj);
        assertTrue(version.getBoolean("result"));
        assertEquals(154, version.getInt("versionCode"));
    }
}
