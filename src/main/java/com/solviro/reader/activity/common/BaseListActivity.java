/*
 * Gives ListActivity screens a smaller version of the fragment activities' base: a Handler routed
 * to handleMessage, a cancel of syncThread in onDestroy, toolbar title and back helpers, and the
 * day/night overlay. The read mode from ConfigService is applied in onCreate and again on every
 * onResume. In night mode a translucent dark view covers the window, and day mode removes it.
 */
package com.solviro.reader.activity.common;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;

public class BaseListActivity extends ListActivity implements Handler.Callback {
    protected Handler handler;
    /**
     * Set to true once onDestroy runs, so late callbacks can tell the screen is gone.
     */
    protected boolean onDestory;
    protected StringSyncThread syncThread;
    public TextView modeView;
    public WindowManager windowManager;

    private View toolbar;

    /**
     * Wired to the toolbar back image by setupGoback.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private ImageView backImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler(this);
        // Kept for the night overlay, which is added straight to the window manager.
        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        setReadMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.onDestory = true;
        cancelThread(this.syncThread);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so a mode change made on another screen shows on return.
        setReadMode();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void cancelThread(StringSyncThread thread) {
        if (thread != null) {
            thread.cancel(true);
        }
    }



    protected void setupToobar() {
        toolbar = findViewById(R.id.toolbar);
    }

    protected void setToobatTitle(String title) {
        TextView titleText = (TextView) findViewById(R.id.text_toolbar_title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected void setupGoback() {
        // A screen without this view gets no back handling from here.
        View back = findViewById(R.id.img_toolbar_back);

        if (back != null) {
            back.setOnClickListener(onBackClickListener);
        }
    }



    public void setReadMode() {
        // Mode 2 is night; a missing key reads as 1, and any other value means day.
        int mode = ConfigService.getIntValue("config_read_model", 1);
        if (mode == 2) {
            night();
        } else {
            day();
        }
    }

    private void day() {
        try {
            // removeView throws when the overlay is null or not attached; the catch makes that a
            // no-op.
            windowManager.removeView(modeView);
        } catch (Exception e) {
        }
    }

    //夜间模式：在窗口上覆盖一层半透明遮罩
    private void night() {
        // One overlay per activity, created on the first night call and reused.
        if (modeView == null) {
            modeView = new TextView(this);
            modeView.setBackgroundColor(0x70000000);
        }
        // Full-window, not touchable and not focusable, so input passes through to the list
        // beneath it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
        try {
            // Adding an overlay that is already attached throws, and the catch leaves the existing
            // one in place.
            windowManager.addView(modeView, params);
        } catch (Exception e) {
        }
    }
}
