/* Stand-in for the Umeng push SDK (not available from any registry): what a click on a push notification does,
   by the message's after_open: launch the app, open an activity of the app or open a url. */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage uMessage) {
        String afterOpen = uMessage.getRaw().optJSONObject("body") == null ? null
                : uMessage.getRaw().optJSONObject("body").optString("after_open", null);
        if ("go_activity".equals(afterOpen)) {
            openActivity(context, uMessage);
        } else if ("go_url".equals(afterOpen)) {
            openUrl(context, uMessage);
        } else if ("go_custom".equals(afterOpen)) {
            dealWithCustomAction(context, uMessage);
        } else {
            launchApp(context, uMessage);
        }
    }

    public void launchApp(Context context, UMessage uMessage) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openActivity(Context context, UMessage uMessage) {
        if (TextUtils.isEmpty(uMessage.activity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, uMessage.activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openUrl(Context context, UMessage uMessage) {
        if (TextUtils.isEmpty(uMessage.url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uMessage.url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void dealWithCustomAction(Context context, UMessage uMessage) {
    }
}
