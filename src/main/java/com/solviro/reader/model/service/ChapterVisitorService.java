/*
 * Forwards deletions of chapter visit records to ChapterVisitorDao, either for one book or for all
 * books.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.ChapterVisitorDao;

public class ChapterVisitorService {

	/**
	 * 删除书籍的章节访问记录
	 * @param bookId 书籍id
	 */
	public static void delBook(int bookId) {
		ChapterVisitorDao.delBook(bookId);
	}

	/**
	 * 删除所有章节访问记录
	 */
	public static void delAll() {
		ChapterVisitorDao.delAll();
	}
}
