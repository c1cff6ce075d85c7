package com.solviro.reader.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.solviro.reader.AppHost;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job C5: the home screen's background shelf check makes the local shelf what the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class ShelfSyncTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppHost.prepare();
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
    }

    @Test
    public void homeBindsTheCheckWhichAddsAndRemovesShelfBooks() throws Exception {
        AppHost.login("night@solviro.example", "night789");
        Book gone = new Book();
        gone.setBookId(1010);
        gone.setBookName("星际拾荒者");
        BookService.addOrUpdateBook(gone);

        // the device's service host: bindService reaches the service's own binder
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ShelfCheckService> controller = Robolectric.buildService(ShelfCheckService.class).create();
        ShelfCheckService service = controller.get();
        ShelfCheckService.CheckBinder binder = (ShelfCheckService.CheckBinder) service.onBind(new Intent(app, ShelfCheckService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShelfCheckService.class), binder);
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 0; i < 10 && ConfigService.getLongValue("config_shelf_check_time") == 0; i++) {
            AppHost.settle();
        }
        binder.stopCheck();
        controller.destroy();

        // night's server shelf holds 1006 only
        assertNull(BookService.getBook(1010));
        assertEquals("雾隐山庄", BookService.getBook(1006).getBookName());
        assertTrue(ConfigService.getLongValue("config_shelf_check_time") > 0);
    }
}
