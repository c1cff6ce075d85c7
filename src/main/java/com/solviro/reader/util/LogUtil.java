/*
 * Gates logging behind two static switches. debug sends lines to android.util.Log, and saveLog
 * appends them to the day's log file. The switches are independent, so a line can go to either,
 * both or neither.
 */
package com.solviro.reader.util;

import android.util.Log;

import com.solviro.reader.common.cache.LogFileCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * android.util.Log wrappers that print only while debug is on.
 */
public class LogUtil {

	private static boolean debug = false;
	/**
	 * While on, every log line is also appended to today's log file (LogFileCache), which the log
	 * screen (TestActivity) shares; that screen switches it together with debug.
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
		if (saveLog) {
			writeLogFile("D", tag, msg);
		}
	}

	public static void logi(String tag, String msg) {
		if (debug) {
			Log.i(tag, msg);
		}
		if (saveLog) {
			writeLogFile("I", tag, msg);
		}
	}

	public static void loge(String tag, String msg) {
		if (debug) {
			Log.e(tag, msg);
		}
		if (saveLog) {
			writeLogFile("E", tag, msg);
		}
	}

	/**
	 * Synchronized so lines from several threads do not interleave in the file. The file is opened
	 * in append mode and closed after every line.
	 */
	private static synchronized void writeLogFile(String level, String tag, String msg) {
		File file = new File(LogFileCache.getLogFilePathFromDate());
		File dir = file.getParentFile();
		// If the directory is missing and cannot be created, the line is dropped without any
		// error.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		// A new formatter on each call. Only the time of day is written, since the file itself is
		// per day.
		String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
		} catch (IOException e) {
			Log.e("LogUtil", "writeLogFile fail:" + e.toString());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
