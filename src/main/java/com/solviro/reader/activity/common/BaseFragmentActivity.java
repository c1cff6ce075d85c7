/*
 * Gives the app's FragmentActivity screens shared setup. onCreate applies the status bar mode,
 * creates handler and applies the day/night overlay. It also lays the window out into the display
 * notch where HWUtils or XiaoMiUtils report one. onResume reapplies the read mode on every resume,
 * so a change made on another screen shows on return. The static isActive flag, shared by all
 * instances, follows the app's trips to the background: onStop clears it when no foreground
 * process matches the package, and the next onResume sets it again and calls onBackToApp. Further
 * helpers cover login state, toolbars sized under the status bar, the soft keyboard and a loading
 * view.
 */
package com.solviro.reader.activity.common;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.util.HWUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.XiaoMiUtils;
import com.solviro.reader.widget.MyStatusBarManager;

import java.util.List;

import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity implements Handler.Callback {
    public Handler handler;
    public boolean onDestory;
    private static final String TAG = "BaseFragmentActivity";
    /**
     * Subclasses keep their current request here so onDestroy cancels it.
     */
    public StringSyncThread syncThread;
    /**
     * Static, so there is one value for the whole app: false after any of these activities stops
     * while the app is not in the foreground.
     */
    public static boolean isActive = true;
    public View loadingView;
    /**
     * The night overlay, created on the first night() call and then reused; it is added to and
     * removed from the window through windowManager.
     */
    public TextView modeView;
    public WindowManager windowManager;
    private View toolbar;
    private ImageView backImageView;
    /**
     * A shared back action for the toolbar back image, wired by setupGoback and by
     * setToolBarHeight.
     */
    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }


    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate; a subclass can override setStatusBarMode to change the
        // status bar style for its screen.
        setStatusBarMode();
        super.onCreate(savedInstanceState);
        this.handler = new Handler(this);
        // Kept for the night overlay, which is added directly to the window manager rather than to
        // the layout.
        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);

        setReadMode();

        //刘海屏专项适配
        if(HWUtils.isDisplayNotch(this)) {
            // The two vendor checks are independent, so a device that matches both gets both
            // calls.
            HWUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        }

        if(XiaoMiUtils.isDisplayNotch(this)) {
            XiaoMiUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        }

    }

    protected void setStatusBarMode() {
        //设置状态栏亮色模式
        SolviroStatusBarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.onDestory = true;
        // onDestory lets late callbacks see that the screen is gone; syncThread is cancelled only
        // when it is set.
        cancelThread(this.syncThread);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so a read-mode change made on another screen takes effect on
        // return.
        setReadMode();
        // Example: the user presses Home, onStop finds no foreground process for the package and
        // clears isActive; when any of these screens next resumes, onBackToApp runs once and the
        // flag is true again.
        if (!isActive) {
            isActive = true;
            LogUtil.logd(TAG, String.format("back to app"));
            onBackToApp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When another of the app's screens has taken over, the process is still in the foreground
        // and isActive stays set.
        if (!isAppOnForeground()) {
            isActive = false;
            onAppToBack();
        }
    }

    /**
     * Empty hooks for subclasses: onAppToBack runs from onStop when the app leaves the foreground,
     * and onBackToApp runs from the next onResume.
     */
    protected void onAppToBack() {

    }

    protected void onBackToApp() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // By default no message is handled; subclasses override this to handle what they post to
        // handler.
        return false;
    }

    protected void cancelThread(StringSyncThread thread) {
        if (thread != null) {
            thread.cancel(true);
        }
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = "";
        if (getApplicationContext() != null) {
            packageName = getApplicationContext().getPackageName();
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly like the package and marked with foreground importance
            // counts; any lower importance gives false.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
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

    /** The window's action bar, of the screens whose theme gives one (AppTheme.ActionBar); its up arrow goes back. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up arrow; it acts like the back key and the event
        // is consumed.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setupGoback() {
        // A screen without this view gets no back handling from here.
        View back = findViewById(R.id.img_toolbar_back);
        if (back != null) {
            back.setOnClickListener(onBackClickListener);
        }
    }

    public void checkLogin() {
        // The login screen opens on top, and this screen stays beneath it.
        if (!isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    public boolean isLogin() {
        // Logged in means a user id above zero, so 0 or a negative id reads as logged out.
        return ReaderApplication.getInstance().getMyUserId() > 0;
    }

    public boolean isVisitorLogin() {
        return ReaderApplication.getInstance().isVisitor();
    }

    public void setVisitorLoginInfo(boolean isVisitor) {
        // The flag is written to ConfigService under "visiterLogin" and mirrored in
        // ReaderApplication, which isVisitorLogin reads.
        if (isVisitor) {
            ConfigService.saveValue("visiterLogin", true);
            ReaderApplication.getInstance().setVisitor(true);
        } else {
            ConfigService.saveValue("visiterLogin", false);
            ReaderApplication.getInstance().setVisitor(false);
        }
    }

    protected void forceLogOutAndToLogin() {
        ReaderApplication.getInstance().logout();
        startActivity(new Intent(this, UserLoginActivity.class));
    }

    protected void forceLogOutAndToLoginKeepBookMark() {
        ReaderApplication.getInstance().logout(true);
        startActivity(new Intent(this, UserLoginActivity.class));
    }

    public void forceLogOutAndToLoginKeepBookMark(int requestCode) {
        ReaderApplication.getInstance().logout(true);
        // The login screen's result returns to onActivityResult under requestCode.
        startActivityForResult(new Intent(this, UserLoginActivity.class), requestCode);
    }

    protected void setNormLogin(JSONObject result) {
        // The visitor flag is cleared before login receives the server result; setVisitorLogin
        // sets it instead.
        setVisitorLoginInfo(false);
        ReaderApplication.getInstance().login(result);
    }

    protected void setVisitorLogin(JSONObject result) {
        setVisitorLoginInfo(true);
        ReaderApplication.getInstance().login(result);
    }

    /**
     * 设置toolbar 是否填充
     *
     * @param container
     * @param toolbar
     */
    public void setToolBarHeight(View container, View toolbar, boolean isTranslucent) {
        if (container == null || toolbar == null) {
            return;
        }

        // The back image is wired before the API check, so it works on every version.
        View back = toolbar.findViewById(R.id.img_toolbar_back);
        if (back != null) {
            back.setOnClickListener(onBackClickListener);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // Translucent: the container stops fitting system windows and the toolbar grows by the
            // status bar, e.g. 144px + 72px = 216px with 72px top padding. Opaque: the container
            // fits system windows, the padding is 0 and the height stays at 144px.
            container.setFitsSystemWindows(!isTranslucent);

            int statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            if (!isTranslucent) {
                statusHeight = 0;
            }
            toolbar.setPadding(0, statusHeight, 0, 0);

            int toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);

            // The container's type picks the LayoutParams class; any other container type keeps
            // the toolbar's current params.
            if (container instanceof LinearLayout) {
                toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    toolbarHeight + statusHeight));
            } else if (container instanceof RelativeLayout) {
                toolbar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    toolbarHeight + statusHeight));
            } else if (container instanceof FrameLayout) {
                toolbar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    toolbarHeight + statusHeight));
            }
        }
    }

    public void setToolBarHeight(View container, View toolbar) {
        // Defaults to the translucent layout.
        setToolBarHeight(container, toolbar, true);
    }

    public void setToolBarHeight(View container, View toolbar, String title, boolean isTranslucent) {
        if (container == null || toolbar == null) {
            return;
        }
        setToolBarHeight(container, toolbar, isTranslucent);
        TextView titleText = (TextView) toolbar.findViewById(R.id.text_toolbar_title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setToolBarTitle(View container, String title) {
        if (container == null) {
            return;
        }
        // The title view is looked up inside container, so container must be the toolbar or a view
        // that holds it.
        TextView titleText = (TextView) container.findViewById(R.id.text_toolbar_title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setToolBarHeight(View container, View toolbar, String title) {
        setToolBarHeight(container, toolbar, title, true);
    }

    public void setStatusBar(boolean show) {
        // requestWindowFeature takes effect only before any content is set, so this must be called
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // From API 19 on, the status bar is made translucent so content can draw under it.
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
        }
        if (!show) {
            MyStatusBarManager manager = new MyStatusBarManager(this);
            manager.EnableImmersiveStatusBar(false);
        }
    }

    protected void popupInputMethodWindow() {
        // The toggle is posted rather than run at once, so it runs after the current message, such
        // as onCreate, has returned; toggleSoftInput shows the keyboard if it is hidden and hides
        // it if it is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    protected void popupInputMethodWindow(int time) {
        // Same toggle, delayed by time milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, time);
    }

    public void setReadMode() {
        // Mode 2 is night; a missing key reads as 1, and every value other than 2 means day.
        int mode = ConfigService.getIntValue("config_read_model", 1);
        if (mode == 2) {
            night();
        } else {
            day();
        }
    }

    private void day() {
        try {
            // removeView throws when the overlay was never added, including while modeView is
            // still null; the catch turns that into a no-op.
            windowManager.removeView(modeView);
        } catch (Exception e) {
        }
    }

    //夜间模式：在窗口上覆盖一层半透明遮罩
    private void night() {
        // One overlay view per activity, created once and reused.
        if (modeView == null) {
            modeView = new TextView(this);
            modeView.setBackgroundColor(0x70000000);
        }
        // The overlay fills the window and is neither touchable nor focusable, so taps and key
        // input pass through to the screen beneath it; an alpha of 0x70 out of 0xFF is roughly 44%
        // black.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT);
        try {
            // When the overlay is already attached, as on a resume while still in night mode,
            // addView throws and the catch keeps that single overlay.
            windowManager.addView(modeView, params);
        } catch (Exception e) {
        }
    }

    public void hideKeybord() {
        View view = getWindow().getCurrentFocus();
        // There is nothing to hide when no view has focus or the focused view has no window.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void setLoadingView(View pageContainer) {
        // If pageContainer has no loading_view, loadingView stays null and loading and disLoading
        // do nothing.
        loadingView = pageContainer.findViewById(R.id.loading_view);
    }

    protected void loading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void disLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
