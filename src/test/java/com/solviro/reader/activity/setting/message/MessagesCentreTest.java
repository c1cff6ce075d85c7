/*
 * Follows the message centre from the Mine tab into one notification type and back, checking the
 * unread counts the centre lists. The centre's ActivityController is kept so the test can pause
 * and resume the centre after the notification screen. The same ListView is read before and after,
 * so the test relies on its adapter taking the new counts. Each list item is a JSONObject, and
 * unread() reads its count field.
 */
package com.solviro.reader.activity.setting.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre with unread counts per type, a type's notifications, and "all read". */
@RunWith(RobolectricTestRunner.class)
public class MessagesCentreTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertion failed.
        MessagesAreaSteps.finish();
    }

    private static int unread(ListView list, int row) {
        return JsonUtil.getInt((JSONObject) list.getAdapter().getItem(row), "count");
    }

    @Test
    public void openingATypeReadsItsNoticesAndAllReadClearsTheRest() throws Exception {
        AppHost.login("13800000001", "reader123");
        Fragment mine = MessagesAreaSteps.openMine();
        mine.getView().findViewById(R.id.mine_message).performClick();
        Intent intent = shadowOf(mine.getActivity()).getNextStartedActivity();
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup();
        MessageCenterActivity centre = controller.get();
        AppHost.settle();
        ListView list = centre.findViewById(R.id.listView_message);
        // Three notification types, with unread notices in the first and the last.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(unread(list, 0) > 0);
        assertTrue(unread(list, 2) > 0);

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(centre).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        NotificationActivity notices = Robolectric.buildActivity(NotificationActivity.class, open).setup().get();
        AppHost.settle();
        RecyclerView rows = notices.findViewById(R.id.rv_list);
        NotificationAdapter adapter = (NotificationAdapter) rows.getAdapter();
        assertEquals("书架更新", adapter.getData().get(0).getTitle());
        // each of the two notices once: page 1 is asked once
        assertEquals(2, adapter.getData().size());

        // Pausing and resuming the centre brings it back to the front; only the opened type drops
        // to zero, and the third type keeps its unread count.
        controller.pause().resume();
        AppHost.settle();
        assertEquals(0, unread(list, 0));
        assertTrue(unread(list, 2) > 0);

        // The toolbar's clear control must set every type's count to zero, which the loop checks
        // row by row.
        centre.findViewById(R.id.text_toolbar_message_center_clear_unread).performClick();
        AppHost.settle();
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            assertEquals(0, unread(list, row));
        }
    }
}
