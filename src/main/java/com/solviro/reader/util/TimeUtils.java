/*
 * Splits a remaining time into days, hours, minutes and seconds held in static fields shared by
 * the whole app, then formats them with or without Chinese unit suffixes.
 */
package com.solviro.reader.util;

/**
 * Countdown text. getTime splits a duration into shared fields that the getters then read, so
 * every getter call belongs to the latest getTime call.
 */
public class TimeUtils {

	private static long day;
	private static long hour;
	private static long minute;
	private static long second;

	/**
	 * @param millis 剩余时间（毫秒）, a negative value counts as 0
	 */
	public static void getTime(long millis) {
		// Example: 93,784,000 ms is 93,784 s, giving day 1, hour 2, minute 3 and second 4. getHour
		// then gives "02时" and getNoHanHour gives "26".
		long totalSeconds = Math.max(millis, 0) / 1000;
		day = totalSeconds / (24 * 60 * 60);
		hour = totalSeconds / (60 * 60) % 24;
		minute = totalSeconds / 60 % 60;
		second = totalSeconds % 60;
	}

	public static String getDay() {
		return day + "天";
	}

	public static String getHour() {
		return twoDigits(hour) + "时";
	}

	public static String getMinute() {
		return twoDigits(minute) + "分";
	}

	public static String getSeconds() {
		return twoDigits(second) + "秒";
	}

	/**
	 * Hours without the "时" suffix. There is no day field in this form, so whole days are
	 * counted in: 1 day 2 hours gives "26".
	 */
	public static String getNoHanHour() {
		return twoDigits(day * 24 + hour);
	}

	public static String getNoHanMin() {
		return twoDigits(minute);
	}

	public static String getNoHanSec() {
		return twoDigits(second);
	}

	private static String twoDigits(long value) {
		// Pads only single digits; larger values pass through, so 120 hours stays "120".
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
