/*
 * Formats and parses dates with SimpleDateFormat, builds relative "time ago" labels, and counts
 * calendar days between two dates. Each call makes its own SimpleDateFormat, so the methods share
 * no formatter state between threads.
 */
package com.solviro.reader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DAY_PATTERN = "yyyy-MM-dd";

	public static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Returns null when str is empty or does not match the pattern.
	 */
	public static Date parse(String str, String pattern) {
		if (StringUtil.strIsNull(str)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Date parse(String str) {
		return parse(str, DEFAULT_PATTERN);
	}

	/**
	 * "yyyy-MM-dd" text to a date, null when it does not parse.
	 */
	public static Date convertToDate(String str) {
		return parse(str, DAY_PATTERN);
	}

	/**
	 * The day of date as "yyyy-MM-dd".
	 */
	public static String getDate(Date date) {
		return format(date, DAY_PATTERN);
	}

	/**
	 * 距现在的时间: "刚刚" under a minute, then "N分钟前", "N小时前", "N天前" up to 30 days, and the
	 * date as "yyyy-MM-dd" after that or for a time in the future.
	 */
	public static String convertToShowStr(Date date) {
		if (date == null) {
			return "";
		}
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 0) {
			return format(date, DAY_PATTERN);
		}
		// Integer division floors each unit. For example, 7,199,000 ms is 119 minutes, which
		// becomes 1 hour and shows as 1小时前.
		long minutes = diff / (60 * 1000);
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		long hours = minutes / 60;
		if (hours < 24) {
			return hours + "小时前";
		}
		long days = hours / 24;
		// Exactly 30 days still shows 30天前; 31 days or more shows the date.
		if (days <= 30) {
			return days + "天前";
		}
		return format(date, DAY_PATTERN);
	}

	/**
	 * Calendar days from date1 to date2 (negative when date2 is the earlier day), ignoring the
	 * time of day.
	 */
	public static int differentDays(Date date1, Date date2) {
		long day1 = startOfDay(date1);
		long day2 = startOfDay(date2);
		// Both ends are midnight in the default time zone. Rounding absorbs a 23- or 25-hour day
		// across a daylight-saving change: 82,800,000 / 86,400,000 is 0.958, which rounds to 1.
		return (int) Math.round((day2 - day1) / (24 * 60 * 60 * 1000.0));
	}

	/**
	 * Midnight of the date's day in the default time zone, as epoch milliseconds.
	 */
	private static long startOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
}
