/*
 * Debounces taps with one timestamp shared by all callers.
 */
package com.solviro.reader.util;

/**
 * Small helpers shared by screens.
 */
public class CommonUtils {

	private static final long FAST_CLICK_INTERVAL = 500;
	private static long lastClickTime;

	/**
	 * True when called again within 500 ms of the previous call, so a double tap acts once.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < FAST_CLICK_INTERVAL;
		// The time is updated even on a fast click, so steady taps 400 ms apart all count as fast
		// after the first.
		lastClickTime = time;
		return fast;
	}
}
