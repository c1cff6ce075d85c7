/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * sets the colour of an activity's status bar. */
package com.alrizo.jysdk.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * On API 21 (Lollipop) and above only; on older devices the method changes nothing.
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw the system bar backgrounds, otherwise the colour set next is
            // not applied.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
