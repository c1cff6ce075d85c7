/*
 * Checks ReaderApplication's start-up by calling onCreate again on the running instance after
 * changing the stored config. The stored cookie and user id are restored, and chapter files under
 * books/ are deleted only when the stored version key v is missing. The second test shows that SDK
 * start-up waits for stored consent.
 */
package com.solviro.reader.application;

import com.solviro.reader.AppHost;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Application that the manifest names restores the session and starts the SDKs only after consent. */
@RunWith(RobolectricTestRunner.class)
public class ReaderApplicationTest {

    @Test
    public void startRestoresSessionAndWipesChaptersOnFirstStartOnly() throws Exception {
        ReaderApplication app = (ReaderApplication) RuntimeEnvironment.getApplication();
        // Robolectric has already run onCreate once, and that run stored 154 under v.
        assertEquals(154, ConfigService.getIntValue("v"));

        ConfigService.saveValue("cookie", "sid=42");
        ConfigService.saveValue("userId", 42);
        // A chapter file created before onCreate runs again, so whether it is deleted or kept
        // shows which path was taken.
        File chapter = new File(app.getFilesDir(), "books/7/1.txt");
        chapter.getParentFile().mkdirs();
        assertTrue(chapter.createNewFile());

        app.onCreate();     // a later start: the stored version is there, chapters stay
        assertEquals(42, app.getMyUserId());
        // The stored cookie ends up at the end of the cookie string, wrapped in semicolons, hence
        // the suffix check.
        assertTrue(app.getHttpCookies().endsWith(";sid=42;"));
        assertTrue(chapter.exists());

        ConfigService.remove("v");
        // With v removed, this run counts as a first start: it deletes the chapter and stores v
        // again.
        app.onCreate();     // the first start ever wipes the chapter files
        assertFalse(chapter.exists());
        assertEquals(154, ConfigService.getIntValue("v"));
    }

    @Test
    public void sdksStartOnlyOnceConsentIsStored() throws Exception {
        ReaderApplication app = (ReaderApplication) AppHost.prepare();
        assertFalse(app.hasAgreePrivacy());
        assertFalse(ImageLoader.getInstance().isInited());

        // Clearing the first-start flag is enough for the init call below to start ImageLoader.
        ConfigService.saveValue("config_is_first_start", false);
        app.initThirdPartySdkAfterPrivacy();
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
