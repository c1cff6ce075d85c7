/*
 * Hosts the feedback list fragment under a colored toolbar and lets that fragment take the back
 * key before the activity handles it. On creation the frame is found again after a restore or
 * added new, so feedbackListFrame is set before any key event arrives. onKeyDown asks the frame
 * whether it took a back press and returns true when it did.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;

public class FeedbackActivity extends BaseFragmentActivity {

    private FeedbackListFrame feedbackListFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        SolviroStatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.toolbar_color));
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.setting_feedback),false);
        // After a restore the fragment manager has already put the frame back, so looking it up
        // avoids adding a second copy on top of the first.
        if (savedInstanceState != null) {
            feedbackListFrame = (FeedbackListFrame) getSupportFragmentManager().findFragmentById(R.id.feedback_frame);
        }
        if (feedbackListFrame == null) {
            feedbackListFrame = new FeedbackListFrame();
            // The list frame is reused when restored and added fresh otherwise, so the back-key
            // check below always has a non-null frame to ask.
            getSupportFragmentManager().beginTransaction().add(R.id.feedback_frame, feedbackListFrame).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // 判断是否为返回键
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // When the frame reports that it consumed the back press, true is returned so the
                // activity does not go on to finish.
                if (feedbackListFrame.interceptBackPress()){
                    return true;
                }else {
                    super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
