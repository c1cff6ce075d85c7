/*
 * Builds request paths by plain string concatenation, with no URL encoding of the values.
 */
package com.solviro.reader.util;

import com.solviro.reader.util.constant.SolviRoApi;

/**
 * Relative request paths; StringSyncThread puts SolviRoApi.ANDROID_REQUEST_URL in front of them.
 */
public class NetUtil {

	/**
	 * 书籍详情, also the cache key of the book json
	 */
	public static String getBookRelUrl(int bookId) {
		return "/book/" + bookId;
	}

	/**
	 * 加入书架
	 *
	 * @param pageName the screen the book is added from
	 */
	public static String getBookFollowRelUrl(int bookId, String pageName) {
		// Unlike the other paths, this one starts from the SolviRoApi.ANDROID_ADD_SHELF constant.
		// For example, bookId 12 and pageName shelf append "12?add=true&pageName=shelf".
		return SolviRoApi.ANDROID_ADD_SHELF + bookId + "?add=true&pageName=" + pageName;
	}

	/**
	 * 同步书签
	 *
	 * @param index     书签所在页
	 * @param direction 阅读方向
	 */
	public static String getBookMarkSyncUrl(int chapterId, int index, int direction) {
		// For example, chapterId 5, index 3 and direction 1 give
		// "/bookmark/sync/5?index=3&direction=1".
		return "/bookmark/sync/" + chapterId + "?index=" + index + "&direction=" + direction;
	}
}
