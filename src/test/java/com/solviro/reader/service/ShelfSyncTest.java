/*
 * Checks that the shelf check ShelfCheckService runs after a login makes the local shelf match the
 * server's. A local-only book is added first. The service is then built by hand and its binder
 * registered with the shadow application, so the home screen's bindService reaches it. The test
 * logs in on the shelf tab and settles until the check records a time. Finally both the local book
 * store and the shelf list are compared with the server's books.
 */
package com.solviro.reader.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.shelf.ShelfBookAdapter;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.TabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's background shelf check, run again by a login, makes the shelf what the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class ShelfSyncTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void aLoginOnTheHomeRunsTheCheckWhichAddsAndRemovesShelfBooks() throws Exception {
        Book gone = new Book();
        gone.setBookId(1010);
        gone.setBookName("星际拾荒者");
        // Book 1010 exists only locally, so the check must remove it.
        BookService.addOrUpdateBook(gone);

        // the device's service host: bindService reaches the service's own binder
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ShelfCheckService> controller = Robolectric.buildService(ShelfCheckService.class).create();
        ShelfCheckService service = controller.get();
        // The binder from onBind is what the home screen's bindService receives; the test keeps it
        // so it can stop the check later.
        ShelfCheckService.CheckBinder binder = (ShelfCheckService.CheckBinder) service.onBind(new Intent(app, ShelfCheckService.class));
        // Registered before the home screen is built, so that screen's bind call finds this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShelfCheckService.class), binder);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        AppHost.settle();
        AppHost.login("13800000001", "reader123");
        // config_shelf_check_time stays 0 until a check has run, so up to 10 settle rounds wait
        // for it to be set.
        for (int i = 0; i < 10 && ConfigService.getLongValue("config_shelf_check_time") == 0; i++) {
            AppHost.settle();
        }
        // Stops the check and destroys the service before the results are read.
        binder.stopCheck();
        controller.destroy();

        // the reader's server shelf holds 1001 and 1004 (and what other tests followed)
        assertNull(BookService.getBook(1010));
        assertEquals("星河长明", BookService.getBook(1001).getBookName());
        Set<Integer> listed = new HashSet<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShelfFragment) {
                ShelfBookAdapter adapter = (ShelfBookAdapter) ((RecyclerView) f.getView().findViewById(R.id.recyler_shelf)).getAdapter();
                // The adapter's first positions hold the recommended books and then, if present,
                // the banner, so shelf books start after them. For example, 3 recommended books
                // and a banner start the loop at 4.
                for (int i = adapter.getRecommmdBookSize() + (adapter.hasBanner() ? 1 : 0); i < adapter.getItemCount(); i++) {
                    listed.add(adapter.getItem(i).getBookId());
                }
            }
        }
        // The listed ids become the failure message, so a failure shows what the shelf actually
        // held.
        assertTrue(listed.toString(), listed.contains(1001) && listed.contains(1004));
    }
}
