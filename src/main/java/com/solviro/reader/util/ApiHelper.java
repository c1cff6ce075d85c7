/*
 * Appends paging parameters to the mission list URL.
 */
package com.solviro.reader.util;

import com.solviro.reader.util.constant.SolviRoApi;

/**
 * Builds request URLs that carry paging parameters.
 */
public class ApiHelper {

	private static final int MISSION_PAGE_SIZE = 5;

	/**
	 * Author task list, page pageNo (from 1), five tasks a page.
	 */
	public static String getMissionMainUrl(int pageNo) {
		// e.g. pageNo 2 gives the base URL followed by ?pageNo=2&pageSize=5; pageNo is passed on
		// unchecked.
		return SolviRoApi.ANDROID_URL_MISSION + "?pageNo=" + pageNo + "&pageSize=" + MISSION_PAGE_SIZE;
	}
}
