/*
 * Screen for chapter comments that hosts ChapterReviewFragment under a toolbar with a colored
 * status bar. The activity releases the fragment's reply controller on destroy and lets the
 * fragment act on the back key before default handling.
 */
package com.solviro.reader.activity.review;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.util.LogUtil;

public class ChapterReviewActivity extends BaseFragmentActivity {

    private final static String TAG = "ChapterReviewActivity";
    private ChapterReviewFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_review);

        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        SolviroStatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.toolbar_color));
        setToolBarHeight(root, toolbar, "章节评论", false);

        // A new fragment is added only when none exists; after recreation with a saved state the
        // restored one is reused.
        fragment = (ChapterReviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chapter_review);
        if (fragment == null) {
            fragment = new ChapterReviewFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_chapter_review, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logd(TAG, "onDestroy");

        // chapterReplyCtrl may be null, so destory is called only when both the fragment and its
        // controller exist.
        if (fragment!=null&&fragment.chapterReplyCtrl!=null){
            fragment.chapterReplyCtrl.destory();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // When interceptBackPress returns true the event is consumed here and the
                    // default back handling does not run.
                    if (fragment.interceptBackPress()) {
                        return true;
                    }
                    super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
