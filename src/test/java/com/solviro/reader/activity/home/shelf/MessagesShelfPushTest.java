/*
 * Checks two ways the shelf reaches beyond the app: shelf books become push tags that logout
 * removes, and a server notice broadcast on "mqtt_notify" takes a book off the shelf adapter. Both
 * tests start from shelfWithABook, which stores book 1002 through BookService and broadcasts a
 * reload so the shelf reads the database again. tearDown runs MessagesAreaSteps.finish after every
 * test.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.widget.TabView;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push tags follow the shelf, and go at logout; a server shelf notice reaches the shelf. */
@RunWith(RobolectricTestRunner.class)
public class MessagesShelfPushTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        MessagesAreaSteps.finish();
    }

    /** The home screen on its shelf tab, with book 1002 put on the shelf as the detail screen does. */
    private static HomeActivity shelfWithABook() throws Exception {
        // setup drives the activity through create, start and resume; settle then lets its first
        // loads finish before child 1 of the tab bar, the shelf tab, is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppHost.settle();
        BookService.addOrUpdateBook(new JSONObject("{\"bookId\":1002,\"bookName\":\"长安旧事\",\"authorName\":\"沈墨\"}"));
        // The local_notify broadcast with RELOAD_SHELF_FROM_DB makes the shelf read the database
        // again, so the book stored just above shows up.
        home.sendBroadcast(new Intent("local_notify").putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue()));
        AppHost.settle();
        return home;
    }

    private static List<String> tags(HomeActivity home) {
        final List<String> tags = new ArrayList<>();
        // The callback fills the list, and the list is returned straight after getTags, so the
        // assertions only see tags if the callback has already run by then.
        PushAgent.getInstance(home).getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                tags.addAll(result);
            }
        });
        return tags;
    }

    private static ShelfFragmentGrid grid(HomeActivity home) {
        // Searches the children of every top-level fragment, since the grid sits one level down
        // inside a tab; not finding it fails the test with "no shelf".
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof ShelfFragmentGrid) {
                    return (ShelfFragmentGrid) f;
                }
            }
        }
        throw new AssertionError("no shelf");
    }

    @Test
    public void shelfBooksBecomePushTagsAndLogoutClearsThem() throws Exception {
        HomeActivity home = shelfWithABook();
        // tags is read twice: once for the failure message, once for the check itself.
        assertTrue(tags(home).toString(), tags(home).contains("book_1002"));

        ReaderApplication.getInstance().logout();
        AppHost.settle();
        assertEquals(0, tags(home).size());
    }

    @Test
    public void aShelfNoticeFromTheServerTakesTheBookOffTheShelf() throws Exception {
        HomeActivity home = shelfWithABook();
        ShelfBookAdapter adapter = grid(home).shelfBookAdapter;
        int before = adapter.getItemCount();

        // The content field is a JSON string rather than a nested object, holding the id of the
        // book to remove.
        JSONObject notice = new JSONObject().put("type", EnumMQTTType.SHELF_DEL.getValue())
                .put("content", new JSONObject().put("bookId", 1002).toString());
        home.sendBroadcast(new Intent("mqtt_notify").putExtra("serverMsg", notice.toString()));
        AppHost.settle();
        // The count drops by exactly one, so the notice removed 1002 and nothing else.
        assertEquals(before - 1, adapter.getItemCount());
    }
}
