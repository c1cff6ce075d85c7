/*
 * Opens a URL in whatever browser handles VIEW intents, and shows a toast when none is installed.
 */
package com.solviro.reader.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 用系统浏览器打开网页
 */
public class BrowseUtil {

    private Context context;

    public BrowseUtil(Context context) {
        this.context = context;
    }

    public void normalBrowse(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开网页的浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
