/*
 * Hosts a ReadFragment, clears the launch notification for the opened book, and runs the flow that
 * adds the book to the user's shelf. The back dialog's follow button calls bookFollow with the
 * fragment's bookId. bookFollow sends a user who is not logged in to the login screen, and
 * onActivityResult retries after a result code of 1. For a logged-in user with no local copy of
 * the book, bookFollow starts a StringSyncThread whose reply returns to handleMessage under
 * WHAT_BOOK_FOLLOW. handleMessage stores the book, broadcasts the addition and finishes. Volume
 * keys and the back key are routed to the fragment.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseReadActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;

import java.util.Calendar;

import org.json.JSONObject;

public class ReadActivity extends BaseReadActivity {
    /**
     * Request code for the login started by bookFollow; onActivityResult matches it to decide
     * whether to retry following or to finish.
     */
    private final int REQUEST_CODE_EXIT_FOLLOW_LOGIN = 1210;
    private static final String TAG = "ReadActivity";

    /**
     * Message what value the follow thread posts its reply with, so handleMessage can pick it out.
     */
    public static final int WHAT_BOOK_FOLLOW = 5;
    /**
     * Kept so that a follow request still in flight is cancelled before a new one starts.
     */
    private StringSyncThread followSyncThread;
    private static final int RESULT_CHAPTER_REPLY = 10;

    ReadFragment readFragment;

    private Book book;
    /**
     * Shown by bookFollow while the follow request runs and dismissed when handleMessage receives
     * the reply.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);


        readFragment = (ReadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        if (readFragment == null) {
            readFragment = new ReadFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_read, readFragment).commitAllowingStateLoss();
        }

        // The id may arrive as an int extra or as a string. The string is read only when the int
        // is missing or 0, and a non-numeric string makes parseInt throw NumberFormatException.
        // With neither extra present, bookId stays 0.
        int bookId = getIntent().getIntExtra("bookId", 0);
        if (bookId == 0) {
            String bookIdString = getIntent().getStringExtra("bookId");
            if (bookIdString != null) {
                bookId = Integer.parseInt(bookIdString);
            }
        }
        // Any notification posted with the book id as its notification id is cleared once the book
        // is opened; with no id found, notification 0 is the one cancelled.
        LogUtil.logd("read :activity", "bookId=" + bookId);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(bookId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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


    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // The same volume-key paging as the local reader: both key events are consumed, but a page
        // turns only on ACTION_UP.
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

        // Drawer, then menu, then fragment; the first two return false without calling super, so
        // the activity is not closed.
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

    public ReadFragment getReadFragment() {
        return readFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to String and parsed once before the switch, whatever the what value is.
        JSONObject resultJSONObject = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_BOOK_FOLLOW: {
                // Null when no follow request was started from bookFollow.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // On a true "result", the "data" object becomes a Book. The book is stamped with
                // the current time in milliseconds as its shelf position, saved, and announced by
                // a "local_notify" broadcast carrying its id and the SHELF_SHOW_ADD type. When
                // BookService returns null, nothing is stored or sent.
                if (JsonUtil.getBoolean(resultJSONObject, "result")) {
                    Book book = BookService.getBook(JsonUtil.getJSONObject(resultJSONObject, "data"));
                    if (book != null) {
                        book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        BookService.addOrUpdateBook(book);
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("bookId", book.getBookId());
                        intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        sendBroadcast(intent);
                    }
                } else {
                    Toast.makeText(ReaderApplication.getContext(), R.string.follow_error, Toast.LENGTH_SHORT).show();
                }

                // The activity closes after a reply whether the follow succeeded or failed.
                finish();
            }
            break;

            default:
                break;

        }


        // Every message, including WHAT_BOOK_FOLLOW, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    public void followBookDialog() {
        // The positive button passes the fragment's current bookId to bookFollow; the negative
        // button closes the reader without following.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.read_back_dialog_title);
        builder.setMessage(R.string.read_back_dialog_message);
        builder.setPositiveButton(R.string.read_back_dialog_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bookFollow(ReadActivity.this.readFragment.bookId);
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
        // Without a login, the user is sent to login under REQUEST_CODE_EXIT_FOLLOW_LOGIN, and
        // following resumes from onActivityResult.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            Toast.makeText(ReaderApplication.getContext(), R.string.login_before_add_to_shelf, Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(this, UserLoginActivity.class), REQUEST_CODE_EXIT_FOLLOW_LOGIN);
            return;
        }

        // Only a book not already stored locally is followed over the network. When BookService
        // finds the book, nothing more happens and the activity stays open.
        Book book = BookService.getBook(bookId);
        if (book == null) {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                // The last two arguments make the dialog indeterminate and cancelable. The new
                // thread gets the shared handler, a URL built from bookId and this class's simple
                // name, and WHAT_BOOK_FOLLOW, which routes its reply to handleMessage.
                progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
                cancelThread(followSyncThread);
                followSyncThread = new StringSyncThread(handler, NetUtil.getBookFollowRelUrl(bookId, getClass().getSimpleName()), WHAT_BOOK_FOLLOW);
                followSyncThread.execute();
            } else {
                Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the follow-login request is handled here. Result code 1 retries bookFollow with the
        // fragment's bookId; any other code, including a cancelled login, closes the activity.
        if (requestCode == REQUEST_CODE_EXIT_FOLLOW_LOGIN) {
            if (resultCode == 1) {
                bookFollow(readFragment.bookId);
            } else {
                finish();
            }
        }
    }
}
