/*
 * Opens the dialer with a number filled in.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话: opens the dialer with the number filled in, so no call permission is needed and the
 * user still presses call there.
 */
public class CallUtils {

    public static void call(Activity activity, String phone) {
        // The number is appended to tel: as given, e.g. 12345 gives tel:12345; with no dialer app
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
