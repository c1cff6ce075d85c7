/*
 * Stores each reply as a UTF-8 file named by MD5.MD5 of the full url and reads it back whole, with
 * an optional age check on the file's last-modified time. saveCacheString overwrites an entry,
 * every loadCacheString overload ends in the hours version, getCacheObjectValue parses that
 * result, and deleteCache removes one entry or all. Failures show up as a missing entry (null or
 * no file) and are never thrown.
 */
package com.solviro.reader.common.cache;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.SolviRoApi;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Cache of reply strings keyed by request url, one file per url under the app's cache dir. A
 * relative path and the same path with ANDROID_REQUEST_URL in front are the same key, so a reply
 * saved under "/book/1" is found by StringSyncThread under the full url.
 */
public class StringHelper {

	private static final String TAG = "StringHelper";
	private static final String CACHE_FOLDER = "string_cache";
	/**
	 * Age limit, in hours, of loadCacheString(url, true).
	 */
	private static final int DEFAULT_CACHE_HOURS = 24;

	public static void saveCacheString(String data, String url) {
		// Nothing is written when either argument is null, so an old entry for that url stays.
		if (data == null || url == null) {
			return;
		}
		File dir = getCacheDir();
		// The folder is made on first save; if that fails, the reply is dropped without notice.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		OutputStream out = null;
		try {
			// Opening the stream truncates the old entry, which also resets its age to now.
			out = new FileOutputStream(getCacheFile(url));
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			LogUtil.loge(TAG, "saveCacheString fail:" + e.toString());
		} finally {
			close(out);
		}
	}

	/**
	 * Returns the cached reply whatever its age, or null.
	 */
	public static String loadCacheString(String url) {
		// -1 turns the age check off.
		return loadCacheString(url, -1);
	}

	/**
	 * @param limitTime true ignores a reply saved more than 24 hours ago; false takes any age
	 */
	public static String loadCacheString(String url, boolean limitTime) {
		return loadCacheString(url, limitTime ? DEFAULT_CACHE_HOURS : -1);
	}

	/**
	 * Returns the cached reply if it was saved less than the given hours ago (any age when hours
	 * is negative), otherwise null.
	 */
	public static String loadCacheString(String url, int hours) {
		if (url == null) {
			return null;
		}
		File file = getCacheFile(url);
		if (!file.isFile()) {
			return null;
		}
		// With hours 24 the limit is 86,400,000 ms, so a file saved 25 hours ago gives null; the L
		// keeps hours * 3600000 in long arithmetic.
		if (hours >= 0 && System.currentTimeMillis() - file.lastModified() > hours * 3600000L) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads 4 KB at a time until end of file, so the whole reply is held in memory.
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.loge(TAG, "loadCacheString fail:" + e.toString());
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * The cached reply parsed as a JSON object, or null.
	 */
	public static JSONObject getCacheObjectValue(String url) {
		// A missing or unreadable entry passes null to JsonUtil.getJSONObject.
		return JsonUtil.getJSONObject(loadCacheString(url));
	}

	public static void deleteCache(String url) {
		if (url == null) {
			return;
		}
		File file = getCacheFile(url);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes every cached reply.
	 */
	public static void deleteCache() {
		// listFiles returns null when the folder doesn't exist yet, which makes the call a no-op.
		File[] files = getCacheDir().listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			file.delete();
		}
	}

	private static File getCacheDir() {
		return new File(ReaderApplication.getInstance().getCachePath(), CACHE_FOLDER);
	}

	private static File getCacheFile(String url) {
		// For example, "/book/1" becomes ANDROID_REQUEST_URL + "/book/1", while a url starting
		// with "http" is used as is, so both forms name one file.
		String key = url.startsWith("http") ? url : SolviRoApi.ANDROID_REQUEST_URL + url;
		return new File(getCacheDir(), MD5.MD5(key));
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
