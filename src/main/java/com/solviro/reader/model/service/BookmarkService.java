/*
 * Passes reading positions straight through to BookmarkDao, with no checks or conversions. There
 * are two kinds: one plain bookmark per book, keyed by book id, and hooked bookmarks, read either
 * for a single chapter or as the latest one for a book.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.BookmarkDao;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.HookedBookmark;

public class BookmarkService {

	/**
	 * 获取书籍的书签(阅读位置)
	 * @param bookId 书籍id
	 * @return 没有书签时返回null
	 */
	public static Bookmark getBookmark(int bookId) {
		return BookmarkDao.getBookmark(bookId);
	}

	/**
	 * 保存书籍的阅读位置，每本书只保留一个书签
	 */
	public static void updateBookmark(int bookId, int chapterId, int position) {
		BookmarkDao.saveBookmark(bookId, chapterId, position);
	}

	public static void delBookmark(int bookId) {
		BookmarkDao.delBookmark(bookId);
	}

	public static void delBookmarkAll() {
		BookmarkDao.delBookmarkAll();
	}

	/**
	 * 获取勾挂章节的阅读进度
	 * @param chapterId 章节id
	 * @return 没有读过该章节时返回null
	 */
	public static HookedBookmark getHookedBookmark(int chapterId) {
		// Looked up by chapter id alone, so no book id is needed for this read.
		return BookmarkDao.getHookedBookmarkByChapter(chapterId);
	}

	/**
	 * 获取勾挂书籍最近阅读的章节进度
	 * @param bookId 书籍id
	 * @return 没有读过该书时返回null
	 */
	public static HookedBookmark lastHookedBookmark(int bookId) {
		// Unlike getHookedBookmark, this one is keyed by book rather than by chapter.
		return BookmarkDao.getLastHookedBookmark(bookId);
	}

	/**
	 * 保存勾挂章节的阅读进度
	 * @param position 读到的对话序号
	 * @param progress 章节阅读进度，百分比
	 */
	public static void updateHookedBookmark(int bookId, int chapterId, int position, int progress) {
		BookmarkDao.saveHookedBookmark(bookId, chapterId, position, progress);
	}

	public static void delHookedBookmarkAll() {
		BookmarkDao.delHookedBookmarkAll();
	}
}
