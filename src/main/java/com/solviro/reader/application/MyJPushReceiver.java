/*
 * Broadcast receiver with private helpers that open HomeActivity carrying a received bundle's
 * extras and render a bundle's key-value pairs as text for logging.
 */
package com.solviro.reader.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.activity.home.HomeActivity;

public class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    private long localNotifyId = 100L;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    private void openNotification(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtras(bundle);
        // Android requires NEW_TASK when an activity is started from a non-activity context, such
        // as the one a broadcast receiver is given.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        return sb.toString();
    }

    // 打印所有的 intent extra 数据
    private static String printBundle1(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each key adds its own line: key "a" with value 1 appends "\nkey:a, value:1". An empty
        // bundle yields an empty string.
        for (String key : bundle.keySet()) {
            sb.append("\nkey:" + key + ", value:" + bundle.get(key));
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
