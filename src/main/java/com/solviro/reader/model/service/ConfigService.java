/*
 * Every call fetches the SharedPreferences from ReaderApplication afresh, so the application
 * instance must exist before any read or write. Readers catch the ClassCastException that
 * SharedPreferences throws when a key holds another type.
 */
package com.solviro.reader.model.service;

import android.content.SharedPreferences;

import com.solviro.reader.application.ReaderApplication;

/**
 * 配置项的读写，保存在应用的 SharedPreferences("config") 中。
 * saveValue 同步提交(commit)，saveValueAsync 异步提交(apply)。
 * 读取时若已保存的值类型与所取类型不同，返回默认值。
 */
public class ConfigService {

	private static SharedPreferences getPreferences() {
		return ReaderApplication.getInstance().getSharedPreference();
	}

	public static void saveValue(String key, String value) {
		// commit blocks until the value is written and returns a success flag, which is dropped
		// here.
		getPreferences().edit().putString(key, value).commit();
	}

	public static void saveValue(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void saveValue(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static void saveValue(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static void saveValueAsync(String key, String value) {
		// apply returns at once; the value is already visible to reads in this process, while the
		// disk write finishes later.
		getPreferences().edit().putString(key, value).apply();
	}

	public static void saveValueAsync(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public static String getStringValue(String key) {
		return getStringValue(key, null);
	}

	public static String getStringValue(String key, String defValue) {
		try {
			return getPreferences().getString(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public static boolean getBooleanValue(String key) {
		return getBooleanValue(key, false);
	}

	public static boolean getBooleanValue(String key, boolean defValue) {
		try {
			return getPreferences().getBoolean(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	public static int getIntValue(String key) {
		return getIntValue(key, 0);
	}

	public static int getIntValue(String key, int defValue) {
		try {
			return getPreferences().getInt(key, defValue);
		} catch (ClassCastException e) {
			return defValue;
		}
	}

	/**
	 * There is no default argument here: a missing key and a value of another type both give 0.
	 */
	public static long getLongValue(String key) {
		try {
			return getPreferences().getLong(key, 0L);
		} catch (ClassCastException e) {
			return 0L;
		}
	}

	/**
	 * 删除多个配置项
	 */
	public static void remove(String... keys) {
		// All removals share one editor and one commit; an empty keys array still commits, with no
		// change.
		SharedPreferences.Editor editor = getPreferences().edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}
}
