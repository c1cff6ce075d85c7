/*
 * Sets an activity window's system UI flags so its layout extends under the status bar, either
 * keeping the bar visible over the content or hiding it. It holds the activity and acts only when
 * EnableImmersiveStatusBar is called.
 */
package com.solviro.reader.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Puts an activity's content under the status bar (immersive status bar).
 */
public class MyStatusBarManager {

    private final Activity activity;

    public MyStatusBarManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lets the content draw under the status bar. showStatusBar false also hides the status bar
     * (full screen); true keeps it visible and transparent over the content.
     */
    public void EnableImmersiveStatusBar(boolean showStatusBar) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays the content out as if the status bar were
        // absent, in both modes.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (showStatusBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        decor.setSystemUiVisibility(flags);
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // On API 21 and up the status bar colour only takes effect with
            // DRAWS_SYSTEM_BAR_BACKGROUNDS set and TRANSLUCENT_STATUS cleared; older releases keep
            // their default bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
