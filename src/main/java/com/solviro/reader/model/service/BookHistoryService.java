/*
 * Records and lists reading history through BookHistoryDao.
 */
package com.solviro.reader.model.service;

import com.solviro.reader.model.dao.BookHistoryDao;
import com.solviro.reader.model.domain.Book;

import java.util.List;

public class BookHistoryService {

	/**
	 * 记录一次阅读，已有的记录更新为最近阅读
	 */
	public static void addOrUpdateHistory(Book book) {
		// A null book is dropped here and never reaches the DAO.
		if (book == null) {
			return;
		}
		BookHistoryDao.saveHistory(book);
	}

	/**
	 * 阅读历史，最近读的在前
	 */
	public static List<Book> listBookHistory() {
		return BookHistoryDao.listHistory();
	}
}
