/*
 * Reaches the FAQ page from the Mine tab, checks the questions page it loads and its link to the
 * help robot. From a logged-in FAQ page it also opens feedback and checks that sent feedback is
 * added at the top of the list while blank feedback is refused. Robolectric's captured
 * next-started intent is turned into the following activity by hand, so each screen is built from
 * exactly what the previous one asked for. MessagesAreaSteps.finish runs after every test.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The FAQ page with its ways to the help robot and to feedback, and sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class MessagesFeedbackTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        MessagesAreaSteps.finish();
    }

    /** Mine → 常见问题 → the FAQ page; from there 小黑 and, logged in, 意见反馈. */
    private static FAQActivity openFaq() throws Exception {
        Fragment mine = MessagesAreaSteps.openMine();
        mine.getView().findViewById(R.id.mine_questions).performClick();
        // The intent is only captured, not launched, so the FAQ activity is built from it here.
        Intent intent = shadowOf(mine.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(FAQActivity.class, intent).setup().get();
    }

    private static ListView openFeedback() throws Exception {
        // The login comes first because the feedback entry of the FAQ page is expected to open
        // FeedbackActivity only for a logged-in user; the assertion below fails otherwise.
        AppHost.login("13800000001", "reader123");
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        faq.findViewById(R.id.ll_faq).performClick();
        Intent intent = shadowOf(faq).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        AppHost.settle();
        // Only the list is returned, and callers reach the write and send views through its root
        // view.
        return feedback.findViewById(R.id.list_feedback);
    }

    @Test
    public void faqLoadsTheQuestionsPageAndLeadsToTheHelpRobot() throws Exception {
        FAQActivity faq = openFaq();
        // The WebView shadow records the last URL loaded, which must be the questions page
        // constant.
        assertEquals(Constants.ANDROID_URL_QUESTIONS, shadowOf((WebView) faq.findViewById(R.id.web_view)).getLastLoadedUrl());
        faq.findViewById(R.id.ll_little_black).performClick();
        assertEquals(AutoChatActivity.class.getName(), shadowOf(faq).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sentFeedbackIsStoredAndListed() throws Exception {
        ListView list = openFeedback();
        // The count before sending is recorded, so the checks hold however much feedback the
        // account already has.
        int before = list.getAdapter().getCount();
        list.getRootView().findViewById(R.id.btn_feedback_write).performClick();
        ((EditText) list.getRootView().findViewById(R.id.edit_feedback_content)).setText("夜间模式下目录字太暗");
        list.getRootView().findViewById(R.id.btn_feedback_send).performClick();
        AppHost.settle();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The new entry must be one more than before and appear at position 0, where the row is a
        // JSONObject whose content field holds the text sent.
        assertEquals(before + 1, list.getAdapter().getCount());
        assertEquals("夜间模式下目录字太暗", JsonUtil.getString((JSONObject) list.getAdapter().getItem(0), "content"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        ListView list = openFeedback();
        int before = list.getAdapter().getCount();
        list.getRootView().findViewById(R.id.btn_feedback_write).performClick();
        ((EditText) list.getRootView().findViewById(R.id.edit_feedback_content)).setText("   ");
        list.getRootView().findViewById(R.id.btn_feedback_send).performClick();
        AppHost.settle();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, list.getAdapter().getCount());
    }
}
