/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * hands a downloaded apk to the system installer. */
package com.alrizo.jysdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUtils {

    public static void installApk(Activity activity, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type is what routes the intent to the system installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK starts the installer as its own task; the grant flag lets it read the file
        // behind the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
