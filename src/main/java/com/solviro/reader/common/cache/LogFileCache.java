/*
 * Builds paths under a "log" folder in ReaderApplication's cache path. getLogFilePathFromDate
 * names today's file in yyyy-MM-dd form, and deleteAllLogFile hands the whole folder to
 * FileUtil.deleteFile.
 */
package com.solviro.reader.common.cache;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log files that LogUtil writes while log saving is on, one file per day under the app's cache
 * dir (external when mounted, so the file can be shared).
 */
public class LogFileCache {

	private static final String LOG_FOLDER = "log";

	/**
	 * Path of today's log file, e.g. .../log/2024-05-01.log; the file may not exist yet.
	 */
	public static String getLogFilePathFromDate() {
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		// Only builds the string; neither the folder nor the file is created here.
		return getLogDir().getAbsolutePath() + File.separator + date + ".log";
	}

	/**
	 * Deletes every log file; true when none is left.
	 */
	public static boolean deleteAllLogFile() {
		return FileUtil.deleteFile(getLogDir().getAbsolutePath());
	}

	private static File getLogDir() {
		return new File(ReaderApplication.getInstance().getCachePath(), LOG_FOLDER);
	}
}
