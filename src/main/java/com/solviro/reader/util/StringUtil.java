/*
 * Small string checks and conversions used across the app. The blank test in strIsNull underlies
 * both strNotNull and isJustNum.
 */
package com.solviro.reader.util;

import java.util.Date;

public class StringUtil {

	/**
	 * A string is null when it is null or holds only whitespace.
	 */
	public static boolean strIsNull(String str) {
		// trim strips only characters up to U+0020, so a string made only of full-width spaces is
		// not null.
		return str == null || str.trim().length() == 0;
	}

	public static boolean strNotNull(String str) {
		return !strIsNull(str);
	}

	/**
	 * Parses the trimmed string as an int. A null or non-numeric string throws, so callers that
	 * may get such input use str2Int0 or catch the exception.
	 */
	public static int str2Int(String str) {
		return Integer.parseInt(str.trim());
	}

	/**
	 * Like str2Int, but a null, empty or non-numeric string gives 0.
	 */
	public static int str2Int0(String str) {
		try {
			// Catches the NullPointerException from null, the NumberFormatException from text like
			// "abc", and the overflow from a value like "3000000000".
			return str2Int(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 是否纯数字
	 */
	public static boolean isJustNum(String str) {
		return strNotNull(str) && str.trim().matches("[0-9]+");
	}

	/**
	 * 是否纯表情: only bracketed emoticon codes such as "[微笑]" and emoji characters, with optional
	 * whitespace between them.
	 */
	public static boolean isJustEmoji(String str) {
		if (strIsNull(str)) {
			return false;
		}
		// Drops each bracketed code with at least one character inside; for example, "[微笑] 😀"
		// leaves " 😀". An empty "[]" stays, and its brackets then fail the check below.
		String rest = str.replaceAll("\\[[^\\[\\]]+\\]", "");
		int i = 0;
		while (i < rest.length()) {
			// codePointAt reads a surrogate pair as one emoji, and charCount then advances past
			// both halves.
			int cp = rest.codePointAt(i);
			if (!Character.isWhitespace(cp) && Character.getType(cp) != Character.OTHER_SYMBOL
					&& cp != 0xFE0F && cp != 0x200D) {
				return false;
			}
			i += Character.charCount(cp);
		}
		return true;
	}

	/**
	 * 是否英文字母
	 */
	public static boolean isEnglishChar(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	/**
	 * 显示距现在的时间, e.g. "3分钟前" (see DateUtils.convertToShowStr).
	 */
	public static String showTime(Date date) {
		return DateUtils.convertToShowStr(date);
	}
}
