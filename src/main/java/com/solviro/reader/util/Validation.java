/*
 * Checks user input against fixed regular expressions. Each method returns false for null rather
 * than throwing.
 */
package com.solviro.reader.util;

/**
 * 输入校验
 */
public class Validation {

	/**
	 * 手机号: 11 digits starting with 13 to 19
	 */
	public static boolean mobileCheck(String mobile) {
		// matches needs the whole string to fit, so "13800138000" passes while "+8613800138000" or
		// a number with a trailing space fails.
		return mobile != null && mobile.matches("^1[3-9][0-9]{9}$");
	}

	/**
	 * 电话号码: 7 to 11 digits, so it takes both landline and mobile numbers
	 */
	public static boolean telCheck(String tel) {
		// Digits only, so a landline written with a dash such as "010-1234567" fails.
		return tel != null && tel.matches("^[0-9]{7,11}$");
	}

	/**
	 * 密码: 6 to 20 characters without whitespace
	 */
	public static boolean pwdCheck(String pwd) {
		return pwd != null && pwd.matches("^\\S{6,20}$");
	}

	/**
	 * 输入的密码: 6 to 16 letters or digits
	 */
	public static boolean checkInputPassword(String pwd) {
		return pwd != null && pwd.matches("^[A-Za-z0-9]{6,16}$");
	}

	public static boolean emailCheck(String email) {
		// Only ASCII addresses pass, and the last part after the final dot needs two or more
		// letters.
		return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	}

	/**
	 * 找回密码的验证码: 4 to 8 letters or digits
	 */
	public static boolean verifyForgetCheck(String code) {
		return code != null && code.matches("^[A-Za-z0-9]{4,8}$");
	}
}
