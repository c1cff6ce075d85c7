/*
 * Opens an activity chosen by class name at runtime. The name is tried as given, then under the
 * app's activity package, and only subclasses of Activity are started.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 按页面类名打开应用内的页面(服务端下发的活动入口)
 */
public class ActivityJumpUtils {

    private static final String TAG = "ActivityJumpUtils";

    /**
     * @param activityId 页面的完整类名，或 com.solviro.reader.activity 下的相对类名(如 "lottery.LotteryActivity")
     * @param extras     传给页面的参数，可为 null
     */
    public static void activityJump(Activity activity, String activityId, Bundle extras) {
        if (activity == null || activityId == null || activityId.trim().length() == 0) {
            return;
        }
        // Trimmed so that spaces around the name do not make the class lookup fail.
        String className = activityId.trim();
        Class<?> clazz = findClass(className);
        if (clazz == null) {
            // e.g. "lottery.LotteryActivity" is not found as a full name and is then found as
            // com.solviro.reader.activity.lottery.LotteryActivity.
            clazz = findClass("com.solviro.reader.activity." + className);
        }
        // Unknown names and classes that are not activities are logged and ignored rather than
        // thrown.
        if (clazz == null || !Activity.class.isAssignableFrom(clazz)) {
            LogUtil.loge(TAG, "unknown activity: " + activityId);
            return;
        }
        Intent intent = new Intent(activity, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    private static Class<?> findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
