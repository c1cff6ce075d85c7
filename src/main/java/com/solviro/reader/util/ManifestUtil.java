/*
 * Fetches this package's ApplicationInfo with GET_META_DATA and returns the channel entry as text.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's meta-data from AndroidManifest.xml.
 */
public class ManifestUtil {

	private static final String KEY_CHANNEL = "UMENG_CHANNEL";

	/**
	 * 渠道号, the meta-data UMENG_CHANNEL; null when it is not declared
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data at all, so it is checked
			// before the lookup.
			if (appInfo.metaData != null) {
				Object channel = appInfo.metaData.get(KEY_CHANNEL);
				if (channel != null) {
					// toString also covers a value stored as a number rather than as a string.
					return channel.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
