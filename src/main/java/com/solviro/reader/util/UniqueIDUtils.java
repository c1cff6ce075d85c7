/*
 * Derives a UUID-formatted id from build properties and the serial.
 */
package com.solviro.reader.util;

import android.os.Build;

import java.util.UUID;

public class UniqueIDUtils {

	/**
	 * A device id built from Build fields, for when the IMEI cannot be read. It needs no
	 * permission and stays the same for the same device model and serial.
	 */
	@SuppressWarnings("deprecation")
	public static String getUniquePsuedoID() {
		// Each length % 10 adds one digit, so this is always "35" plus seven digits; a 12-letter
		// BOARD adds "2".
		String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
				+ Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
				+ Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
				+ Build.PRODUCT.length() % 10;
		String serial = Build.SERIAL;
		if (serial == null) {
			serial = "serial";
		}
		// The two int hash codes fill the UUID's two 64-bit halves, so equal inputs always give
		// equal ids.
		return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
	}
}
