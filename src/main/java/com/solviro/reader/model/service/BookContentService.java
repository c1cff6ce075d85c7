package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.BookContentDao;

public class BookContentService {

	/**
	 * 删除书籍的章节目录
	 * @param bookId 书籍id
	 */
	public static void delBookContent(int bookId) {
		BookContentDao.delBookContent(bookId);
	}

	/**
	 * 删除所有书籍的章节目录
	 */
	public static void delBookContentAll() {
		BookContentDao.delBookContentAll();
	}
}
