/*
 * Starts the activity that a CustomBundle names, passing its bundle as extras, from the
 * application context.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.content.Intent;

import com.solviro.reader.application.ReaderApplication;

/**
 * 按 CustomBundle 打开页面
 */
public class HdStartActivityUtils {

    public static void startActivity(CustomBundle customBundle) {
        Context context = ReaderApplication.getContext();
        Intent intent = new Intent(context, customBundle.getEntityClass());
        intent.putExtras(customBundle.getBundle());
        // The application context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开其他用户的个人中心
     */
    public static void startOthersActivity(CustomBundle customBundle) {
        startActivity(customBundle);
    }
}
