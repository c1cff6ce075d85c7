/*
 * Opens ChapterReviewActivity for one chapter, waits for its replies to load and checks their
 * count and order. It then sends a reply through the emoticon input and reopens the page to
 * confirm that the reply is listed first. Loading is asynchronous, so every check waits with
 * DetailArea.settleUntil.
 */
package com.solviro.reader.activity.review;

import android.content.Intent;
import android.widget.ListView;

import com.solviro.reader.AppHost;
import com.solviro.reader.DetailArea;
import com.solviro.reader.R;
import com.solviro.reader.model.domain.ReplyBean;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A chapter's replies, opened as HookedDetailActivity opens them; a reply sent is kept. */
@RunWith(RobolectricTestRunner.class)
public class DetailChapterReplyTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void chapterRepliesListAndKeepANewReply() throws Exception {
        // The login happens before the activity is built, so the send below goes out as that
        // account.
        AppHost.login("13800000001", "reader123");
        Intent intent = new Intent().putExtra("bookId", 1001).putExtra("bookName", "星河长明")
                .putExtra("authorId", 0).putExtra("chapterId", 100101);
        ChapterReviewActivity activity = Robolectric.buildActivity(ChapterReviewActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_chapter_reply);
        // The wait ends as soon as the adapter holds any row; the exact count of 2 is asserted
        // separately.
        DetailArea.settleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("打卡，追更开始。", ((ReplyBean) list.getAdapter().getItem(0)).getContent());

        EmoticonInputMenu input = activity.findViewById(R.id.emoticon_input_menu);
        input.setText("星图的伏笔埋得真好");
        // The send is a real click on button_send, which reads the text set into the input menu.
        activity.findViewById(R.id.button_send).performClick();
        // A count of 3 means the two replies that were loaded plus the one just sent.
        DetailArea.settleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        // A new activity built from the same intent loads the list again, so the reply at position
        // 0 must come from what was kept, not from the first page's adapter.
        ChapterReviewActivity again = Robolectric.buildActivity(ChapterReviewActivity.class, intent).setup().get();
        ListView replies = again.findViewById(R.id.lv_chapter_reply);
        DetailArea.settleUntil(() -> replies.getAdapter().getCount() > 0);
        ReplyBean newest = (ReplyBean) replies.getAdapter().getItem(0);
        assertEquals("星图的伏笔埋得真好", newest.getContent());
    }
}
