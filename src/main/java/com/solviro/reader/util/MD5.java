/*
 * Hashes strings to MD5 hex digests with MessageDigest.
 */
package com.solviro.reader.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * MD5 of the UTF-8 bytes of str, as 32 lower-case hex digits. Returns null for a null str or
	 * when the digest cannot be computed.
	 */
	public static String MD5(String str) {
		if (str == null) {
			return null;
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				int v = b & 0xff;
				// Integer.toHexString drops leading zeros, so a byte below 0x10 gets an explicit
				// '0'. For example, 0x0a becomes "0a", and every digest stays 32 characters long.
				if (v < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
