/*
 * Guesses whether the app is running in an emulator, first from build properties, then from
 * whether any app handles a dial intent.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * 判断当前设备是否为模拟器
 */
public class CheckSimulatorUtils {

    public boolean isEmulator(Context context) {
        // Any single match among these build fields returns true without trying the dial check.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)) {
            return true;
        }
        // 模拟器没有拨号程序
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"));
        // resolveActivity returns null when no activity handles the intent, and that is read as an
        // emulator.
        return intent.resolveActivity(context.getPackageManager()) == null;
    }
}
