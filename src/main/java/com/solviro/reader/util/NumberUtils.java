/*
 * Shortens large counts for display using the 万 and 亿 units.
 */
package com.solviro.reader.util;

public class NumberUtils {

	/**
	 * 数字显示: below 10000 as is, then with one decimal in 万 or 亿, e.g. 12345 gives "1.2万" and
	 * 30000 gives "3万".
	 */
	public static String getStringNumber(long number) {
		if (number < 10000) {
			return String.valueOf(number);
		}
		if (number < 100000000) {
			return oneDecimal(number / 10000.0) + "万";
		}
		return oneDecimal(number / 100000000.0) + "亿";
	}

	private static String oneDecimal(double value) {
		// The cast truncates rather than rounds. 19999 is 1.9999万, which is 19 tenths and shows as
		// 1.9万. A whole number of tenths drops the ".0".
		long tenths = (long) (value * 10);
		if (tenths % 10 == 0) {
			return String.valueOf(tenths / 10);
		}
		return (tenths / 10) + "." + (tenths % 10);
	}
}
