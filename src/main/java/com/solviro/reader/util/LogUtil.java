package com.solviro.reader.util;

import android.util.Log;

/**
 * android.util.Log wrappers that print only while debug is on.
 */
public class LogUtil {

	private static boolean debug = false;
	/**
	 * Only kept as a flag here; the log screen (TestActivity) switches it together with debug.
	 */
	private static boolean saveLog = false;

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static boolean isSaveLog() {
		return saveLog;
	}

	public static void setSaveLog(boolean isSaveLog) {
		saveLog = isSaveLog;
	}

	public static void logd(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}

	public static void logi(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
	}

	public static void loge(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
	}
}
