/*
 * Confirms that after AppHost.start the JY ad SDK holds the app's id and the application context.
 * Building the home screen must then fetch the end-of-chapter ad, enable it and save its image.
 */
package com.solviro.reader.service;

import com.alrizo.jysdk.JYSDK;
import com.solviro.reader.AppHost;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.BitmapUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The JY ad SDK starts after consent, and the home screen fetches the end-of-chapter ad. */
@RunWith(RobolectricTestRunner.class)
public class AdPlacesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void adSdkStartsWithTheAppsIdAfterConsent() {
        assertEquals("YOUR_JY_APP_ID", JYSDK.getAppId());
        assertEquals(ReaderApplication.getInstance(), JYSDK.getContext());
    }

    @Test
    public void homeFetchesAndSavesTheChapterEndAd() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The ad is fetched after the screen is built, so the app is settled twice before the
        // saved image is looked up.
        AppHost.settle();
        AppHost.settle();
        assertTrue(ADService.isReadPageEndADEnable());
        // The image is saved under AD_READ_END_IMAGE_NAME and read back through BitmapUtil.
        assertNotNull(BitmapUtil.getSDCardBitmap(ADService.AD_READ_END_IMAGE_NAME));
    }
}
