/*
 * Hosts a LocalReadFragment inside the activity_read layout and routes hardware keys to it. Volume
 * keys turn pages through the fragment when the volume-turn setting is on and text-to-speech is
 * off. The back key first closes the fragment's drawer, then its menu, and only then hands off to
 * the fragment's clickBack. A dialog lets the reader choose between passing the fragment's bookId
 * to bookFollow and finishing the activity.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseReadActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

public class LocalReadActivity extends BaseReadActivity {
    private final int REQUEST_CODE_EXIT_FOLLOW_LOGIN = 1210;
    private static final String TAG = "ReadActivity";

    public static final int WHAT_BOOK_FOLLOW = 5;
    private StringSyncThread followSyncThread;
    private static final int RESULT_CHAPTER_REPLY = 10;

    LocalReadFragment readFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);


        // Looking the fragment up first reuses the instance the fragment manager restores after
        // recreation, so a second copy is not added to the same container.
        readFragment = (LocalReadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        if (readFragment == null) {
            readFragment = new LocalReadFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of this transaction being lost on a later restore.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_read, readFragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void setReadMode() {

    }



    public void login() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivityForResult(intent, RESULT_CHAPTER_REPLY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logd(TAG, "onDestroy");
    }


    /**
     * FLAG_KEEP_SCREEN_ON stops the display from sleeping while this window is visible.
     */
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The setting defaults to true when unset. Both the down and up events of a volume key are
        // consumed so the system volume does not change, but the page turns only on ACTION_UP, so
        // one press moves one page and a held key's repeated downs are swallowed. When the setting
        // is off or TTS is open, the keys fall through to super and adjust volume as usual.
        if (ConfigService.getBooleanValue("config_read_volume_turn_page", true) && !readFragment.isTTSOpened()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        readFragment.showPrev();
                    }
                    return true;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        readFragment.showNext();
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back press (repeat count 0) is handled, checked in the order drawer,
        // menu, fragment. Returning false without calling super.onKeyDown in the first two cases
        // keeps the default back handling from starting, so the activity stays open; after
        // clickBack the event still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (readFragment == null) {

            } else if (readFragment.isDrawerOpen()) {
                readFragment.closeDrawer();
                return false;
            } else if (readFragment.hideMenu()) {
                return false;
            } else {
                readFragment.clickBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public LocalReadFragment getReadFragment() {
        return readFragment;
    }

    public void followBookDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.read_back_dialog_title);
        builder.setMessage(R.string.read_back_dialog_message);
        builder.setPositiveButton(R.string.read_back_dialog_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bookFollow(LocalReadActivity.this.readFragment.bookId);
            }
        });
        builder.setNegativeButton(R.string.read_back_dialog_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    final void bookFollow(int bookId) {

    }
}
