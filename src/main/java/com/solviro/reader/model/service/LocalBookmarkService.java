/*
 * Passes bookmarks of local books to and from LocalBookmarkDao, keyed by the book's uri string,
 * with nothing checked in between.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.LocalBookmarkDao;
import com.solviro.reader.model.domain.BookmarkLocal;

public class LocalBookmarkService {

	/**
	 * 获取本地书籍的书签(阅读位置)
	 * @param bookUri 本地书的 uri
	 * @return 没有书签时返回null
	 */
	public static BookmarkLocal getBookmark(String bookUri) {
		return LocalBookmarkDao.getBookmark(bookUri);
	}

	/**
	 * 保存本地书籍的书签(阅读位置)
	 */
	public static void saveBookmark(BookmarkLocal bookmark) {
		LocalBookmarkDao.saveBookmark(bookmark);
	}
}
