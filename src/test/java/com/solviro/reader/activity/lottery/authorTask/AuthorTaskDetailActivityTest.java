/*
 * Checks the author-task screens on a fixed 360x640 dp xhdpi configuration, so the task strip on
 * the book detail page gets a real size. The first test opens book 1002 with openBook's extra
 * arguments and waits until the strip is shown and holds the task text. It then clicks the task's
 * card and checks the reward and time texts on the task detail. The second test opens the task
 * list, follows its support-rank link and checks the first lines of the rank text.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.AppHost;
import com.solviro.reader.DetailArea;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.mvp.intentutils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The supporters' rank of the task list and an author's task, as the book detail page's task strip opens it (on a phone's screen, where the strip is laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AuthorTaskDetailActivityTest {

    @Test
    public void aTaskShowsItsBookRewardAndTimes() throws Exception {
        AppHost.start();
        AppHost.login("13800000001", "reader123");
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.openBook(store, 1002, "书城", "热门", 2);
        BookDetailActivity book = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(store).getNextStartedActivity()).setup().get();
        View strip = book.findViewById(R.id.authorTaskViewPager);
        ArrayList<View> task = new ArrayList<>();
        DetailArea.settleUntil(() -> {
            // Every poll appends to task, so the list may hold repeats; only whether it is
            // non-empty and its first entry are used.
            strip.findViewsWithText(task, "为本书投出5张推荐票，即得1张刮刮卡", View.FIND_VIEWS_WITH_TEXT);
            return strip.isShown() && !task.isEmpty();
        });
        // The card is taken to be the text view's direct parent, and the click goes to the card.
        View card = (View) task.get(0).getParent();
        AppHost.settle();
        // the strip shows its card, words and all, to be tapped
        assertTrue(card.getWidth() > 0 && card.getHeight() >= task.get(0).getBottom() && task.get(0).getHeight() > 0);
        card.performClick();

        Intent intent = shadowOf(book).getNextStartedActivity();
        // The Intent must carry missionId 501; a 0 here means the extra was missing.
        assertEquals(501, intent.getIntExtra("missionId", 0));
        AuthorTaskDetailActivity detail = Robolectric.buildActivity(AuthorTaskDetailActivity.class, intent).setup().get();
        AppHost.settle();
        assertEquals("5张推荐票=1张刮刮卡", ((TextView) detail.findViewById(R.id.tv_jiangli)).getText().toString());
        // Both times are shown as month-day hour:minute, with the start and end joined by 至.
        assertEquals("12-01 00:00 至 01-31 23:59", ((TextView) detail.findViewById(R.id.task_detail_time)).getText().toString());
    }

    @Test
    public void theSupportRankOrdersTheSupportersByTheirCards() throws Exception {
        AppHost.start();
        AuthorTaskActivityNew tasks = Robolectric.buildActivity(AuthorTaskActivityNew.class).setup().get();
        // Waits until the link exists in the view hierarchy; the next check then requires it to be
        // shown and to have a width.
        DetailArea.settleUntil(() -> tasks.findViewById(R.id.tv_task_support_rank) != null);
        View link = tasks.findViewById(R.id.tv_task_support_rank);
        assertTrue(link.isShown() && link.getWidth() > 0);
        link.performClick();
        AuthorTaskRankActivity rank = Robolectric.buildActivity(AuthorTaskRankActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // A GONE empty view means the rank has entries.
        assertEquals(View.GONE, rank.findViewById(R.id.empty_view).getVisibility());
        // the third is 书友小林 or 半夏, by the cards 书友小林 has left
        String head = ((TextView) rank.findViewById(R.id.tv_rank_head)).getText().toString();
        assertTrue(head, head.startsWith("1. 青灯夜读  5\n2. 北川  3\n3. "));
    }
}
