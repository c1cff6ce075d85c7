/*
 * Sends a question to AutoChatActivity and reads the last stored message back through ChatMsgDao.
 * The check therefore covers both the robot's answer and its storage on the device.
 * MessagesAreaSteps.finish runs after each test.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.widget.EditText;

import com.solviro.reader.AppHost;
import com.solviro.reader.MessagesAreaSteps;
import com.solviro.reader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chat with the help robot; the talk is kept on the device. */
@RunWith(RobolectricTestRunner.class)
public class MessagesRobotTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        MessagesAreaSteps.finish();
    }

    @Test
    public void theRobotAnswersFromItsQuestionListAndTheTalkIsKept() throws Exception {
        AutoChatActivity chat = Robolectric.buildActivity(AutoChatActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.input_sms)).setText("客服电话是多少");
        chat.findViewById(R.id.send_sms).performClick();
        AppHost.settle();

        Msg answer = new ChatMsgDao(chat).queryTheLastMsg();
        // An isComing value of 0 is what the robot's reply is stored with, which sets it apart
        // from the question the user sent.
        assertEquals(0, answer.getIsComing());
        // The content is also the failure message, so a wrong answer shows its text.
        assertTrue(answer.getContent(), answer.getContent().contains("010-55500100"));
    }
}
