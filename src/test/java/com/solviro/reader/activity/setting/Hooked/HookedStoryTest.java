/*
 * Opens HookedDetailActivity the way a never-read chat story is opened and checks its message list
 * and its like footer. The list starts as a placeholder, the first line and a footer, and each
 * updateListView call adds one line. footerClick on the like id toggles the like state and count
 * kept in footerState. AppHost.settle runs after each step so that loaded lines and replies are
 * applied.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Intent;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat-style stories: the story opens at its first line and each tap reveals the next. */
@RunWith(RobolectricTestRunner.class)
public class HookedStoryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void aTapRevealsTheNextLine() throws Exception {
        // the Intent HookedFragment.OnHookedBookClick builds for a story never read
        Intent intent = new Intent(ReaderApplication.getContext(), HookedDetailActivity.class)
                .putExtra("bookId", 2001).putExtra("bookName", "深夜来电");
        HookedDetailActivity story = Robolectric.buildActivity(HookedDetailActivity.class, intent).setup().get();
        AppHost.settle();
        // placeholder, the first line, footer
        assertEquals(3, story.currList.size());
        assertEquals("凌晨三点，手机亮了。", JsonUtil.getString(story.currList.get(1), "content"));

        // updateListView stands in for a tap. It inserts the next line before the footer, so the
        // list grows from 3 to 4 and the new line sits at index 2.
        story.updateListView();
        AppHost.settle();
        assertEquals(4, story.currList.size());
        assertEquals("你还记得我吗？", JsonUtil.getString(story.currList.get(2), "content"));
    }

    @Test
    public void theFootersLikeLikesTheChapterAndASecondTapTakesItBack() throws Exception {
        // The like is sent under this account, so the login comes before the activity is built.
        AppHost.login("13800000004", "morning456");
        Intent intent = new Intent(ReaderApplication.getContext(), HookedDetailActivity.class)
                .putExtra("bookId", 2001).putExtra("bookName", "深夜来电");
        HookedDetailActivity story = Robolectric.buildActivity(HookedDetailActivity.class, intent).setup().get();
        AppHost.settle();
        // optInt returns 0 when the footer has no good field yet, so the counts below stay
        // relative to whatever value the footer starts with.
        int likes = story.footerState.optInt("good");

        // The first like sets GoodCancel and adds one like; the second clears it and restores the
        // starting count, so two taps end where they began.
        story.footerClick(R.id.hooked_footer_like);
        AppHost.settle();
        assertTrue(story.footerState.getBoolean("GoodCancel"));
        assertEquals(likes + 1, story.footerState.getInt("good"));

        story.footerClick(R.id.hooked_footer_like);
        AppHost.settle();
        assertFalse(story.footerState.getBoolean("GoodCancel"));
        assertEquals(likes, story.footerState.getInt("good"));
    }
}
