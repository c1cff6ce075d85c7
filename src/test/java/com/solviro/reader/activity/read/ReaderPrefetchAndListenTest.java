/*
 * Checks two behaviours of the online reader. With the pre-download setting on, paging past the
 * end of a chapter leaves a later chapter stored. Listening, opened from the top action bar, keeps
 * the volume keys from turning the page and can be quit from its own panel. Each test opens a
 * reader through OnlineReaderTest.openReader and calls AppHost.settle after each user step so that
 * queued work finishes before the next assertion.
 */
package com.solviro.reader.activity.read;

import android.view.KeyEvent;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.constant.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Background chapter prefetch and listening to the book. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPrefetchAndListenTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void turningToANewChapterPrefetchesTheFollowingOnes() throws Exception {
        // The setting is saved before the reader opens, so it is already in place when the chapter
        // changes.
        ConfigService.saveValue(Constants.CONFIG_PRE_DOWNLOAD_CHAPTER, true);
        // a limited-free book: its vip chapters can be read now
        ReadFragment reader = OnlineReaderTest.openReader(1003, 0);
        // The page count is read once, so the loop makes exactly as many showNext calls as the
        // first chapter has pages; the last call moves into the next chapter, which the following
        // assertion checks.
        int pages = reader.pageList.size();
        for (int i = 0; i < pages; i++) {
            reader.showNext();
            // Settling after every turn lets the load started by one turn finish before the next
            // turn.
            AppHost.settle();
        }
        assertEquals(100302, reader.currChapterId);
        // This second settle gives background downloads started by the chapter change time to
        // store the later chapter before it is checked.
        AppHost.settle();
        // the reader itself loads only the chapter after the one shown
        assertTrue(ChapterService.hasChapter(1003, 100305));
    }

    @Test
    public void listeningReadsThePageAndHoldsTheVolumeKeys() throws Exception {
        ReadFragment reader = OnlineReaderTest.openReader(1009, 0);
        reader.middleTap();
        AppHost.settle();
        // The listen button sits on the action bar that the middle tap above brings up.
        AppHost.tap(reader.readView.getPopActionBarView().findViewById(R.id.read_top_btn_tts));
        assertTrue(reader.isTTSOpened());
        AppHost.settle();

        // while listening the volume keys don't turn the page
        int page = reader.readView.getCurrentIndex();
        ReadActivity activity = (ReadActivity) reader.getActivity();
        // The key is sent through the activity's dispatchKeyEvent, the path a hardware key takes,
        // so both the page index and the chapter are expected to stay unchanged.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(page, reader.readView.getCurrentIndex());
        assertEquals(100901, reader.currChapterId);

        // a tap on the page's middle brings the listening panel; its 退出朗读 stops
        reader.middleTap();
        // The quit button is looked up on the listening view that the middle tap brings up while
        // listening.
        AppHost.tap(reader.readView.getTtsView().findViewById(R.id.tts_quit));
        assertFalse(reader.isTTSOpened());
    }
}
