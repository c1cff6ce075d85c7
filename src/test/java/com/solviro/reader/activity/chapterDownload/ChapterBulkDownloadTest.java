/*
 * Drives ChapterDownloadActivity for book 1011 as a logged-in user against StubServer. The coin
 * text must show the user's five gift coins. Selecting every chapter must turn the button into a
 * recharge prompt that starts MoneyActivity with the book id. Selecting only the first three
 * chapters must make the download free and, once ChapterDownloadService runs, store exactly those
 * three.
 */
package com.solviro.reader.activity.chapterDownload;

import android.Manifest;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.StubServer;
import com.solviro.reader.activity.read.ReaderBuyChapterTest;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.ChapterDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Buying and downloading chapters in bulk: paid chapters beyond the balance lead to a recharge; free ones download. */
@RunWith(RobolectricTestRunner.class)
public class ChapterBulkDownloadTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Storage permissions are granted on the prepared application first. The config flag and
        // initThirdPartySdkAfterPrivacy then set the app up as past its first start, and login
        // comes last.
        shadowOf(AppHost.prepare()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
        AppHost.login("night@solviro.example", "night789");
    }

    @Test
    public void theUsersGiftCoinsShow() throws Exception {
        Intent intent = new Intent(ReaderApplication.getContext(), ChapterDownloadActivity.class).putExtra("bookId", 1011);
        ChapterDownloadActivity activity = Robolectric.buildActivity(ChapterDownloadActivity.class, intent).setup().get();
        AppHost.settle();
        assertEquals("5", ((TextView) activity.findViewById(R.id.textView_chapter_download_coin)).getText().toString());
    }

    @Test
    public void paidChaptersAskForARechargeAndFreeOnesDownload() throws Exception {
        // the Intent BookDetailFragment builds for "下载"
        Intent intent = new Intent(ReaderApplication.getContext(), ChapterDownloadActivity.class).putExtra("bookId", 1011);
        ChapterDownloadActivity activity = Robolectric.buildActivity(ChapterDownloadActivity.class, intent).setup().get();
        AppHost.settle();
        ExpandableListView list = activity.findViewById(R.id.expandableListView);
        ExpandableListAdapterChapterDownload adapter = (ExpandableListAdapterChapterDownload) list.getExpandableListAdapter();
        assertEquals(5, adapter.getChildrenCount(0));
        TextView button = activity.findViewById(R.id.textView_chapter_download);

        // text_toolbar_all is tapped twice: the first tap selects every chapter, which costs more
        // than the balance, and the second clears that selection before single chapters are
        // picked.
        AppHost.tap(activity.findViewById(R.id.text_toolbar_all));
        assertEquals("余额不足，去充值", button.getText().toString());
        AppHost.tap(button);
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoneyActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(1011, recharge.getIntExtra("config_recharge_bookid", 0));

        AppHost.tap(activity.findViewById(R.id.text_toolbar_all));
        // the volume's row, then its first three chapters' rows
        for (int i = 1; i <= 3; i++) {
            AppHost.tap(list.getChildAt(i));
        }
        assertEquals("免费下载", button.getText().toString());
        AppHost.tap(button);
        Intent download = shadowOf(activity).getNextStartedService();
        // Other services can be started before the download service, so started Intents are
        // drained until one targets ChapterDownloadService; if none does, getNextStartedService
        // returns null and the loop throws.
        while (!ChapterDownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(activity).getNextStartedService();
        }
        // Robolectric records a service start without running it, so the service is built and
        // given one start command by hand.
        Robolectric.buildService(ChapterDownloadService.class, download).create().startCommand(0, 1);
        // Up to ten settle rounds, stopping once three chapters are stored, bound the wait; the
        // set comparison ignores the order in which chapters were saved.
        for (int i = 0; i < 10 && ChapterService.getAllDownloadedChapters(1011).size() < 3; i++) {
            AppHost.settle();
        }
        assertEquals(new HashSet<>(Arrays.asList(101101, 101102, 101103)), new HashSet<>(ChapterService.getAllDownloadedChapters(1011)));
    }
}
